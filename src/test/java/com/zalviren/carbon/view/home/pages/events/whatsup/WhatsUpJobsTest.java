/*
 * Signs hana in and checks the What's Up feed of a smart-feed event: a welcome card, an
 * announcement, the next session with its time range, and news text shown without HTML tags.
 * Tapping the session card must then open AgendaDetailToolbarFragment.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsUpJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    @Before
    public void setUp() throws Exception {
        AppDriver.signIn("hana@example.com");
    }

    /** J13: a smart-feed event shows the What's Up feed (welcome, next session, latest news); a session card opens the session. */
    @Test
    public void whatsUpFeed() throws Exception {
        Activity home = AppDriver.startApp();
        // A dialog's Continue is tapped before the feed can show.
        EventSteps.tapDialogText(home, "Continue");
        EventSteps.waitForFragment(home, WhatsUpFragment.class);
        AppDriver.waitForText(home, "Welcome to Members Day");
        AppDriver.waitForText(home, "Announcement: Doors open at eight");
        AppDriver.waitForText(home, "Members Breakfast");
        AppDriver.waitForText(home, "8:30 AM - 9:30 AM");
        String feed = ScreenPrinter.describe(home);
        // The news body must be present as plain text; a literal "<p>" would mean the markup was
        // shown raw.
        assertTrue(feed, feed.contains("Coffee is ready in the hall.") && !feed.contains("<p>"));
        // The feed must offer no connect prompt naming the signed-in user.
        assertFalse(feed, feed.contains("Connect with Hana Ito"));
        EventSteps.tapText(home, "Members Breakfast");
        EventSteps.waitForFragment(home, AgendaDetailToolbarFragment.class);
    }
}
