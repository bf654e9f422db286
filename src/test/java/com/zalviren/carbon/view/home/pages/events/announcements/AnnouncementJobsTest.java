/*
 * Robolectric test that opens the seeded event's announcements through LandingDriver, checks their
 * order on screen and that an unposted one is absent, then opens the session a linked announcement
 * names.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J36: posted announcements are listed, the pinned one on top; a linked one opens the session it names. */
    @Test
    public void announcementsAndLinkedSession() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.openTile(home, "Announcements");
        View pinned = waitForText(home, "Welcome to Open Source Summit!");
        View linked = waitForText(home, "Workshop seats still free");
        // Order is compared by vertical window position, so a smaller top means higher on screen.
        assertTrue("pinned first", top(pinned) < top(linked));
        // No wait here: other announcements are already shown, so the list has loaded.
        assertNull("not posted yet", AppDriver.findText(home.getWindow().getDecorView(), "Closing party tonight"));

        LandingDriver.tap(linked);
        waitForText(home, "Hands-on: Your First Patch");
    }

    /**
     * getLocationInWindow fills x then y; index 1 is the vertical offset.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
