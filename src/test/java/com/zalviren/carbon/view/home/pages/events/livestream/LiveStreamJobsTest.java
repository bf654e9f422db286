/*
 * One Robolectric test opens the Keynote stream tile and waits for the stream page's Schedule and
 * Polls texts, then taps Q&A and expects it to start QANestActivity.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalviren.carbon.view.event.qanda.QANestActivity;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    /** J18: the live stream tile opens the stream page with its tabs; the Q&A tab opens the questions. */
    @Test
    public void liveStreamTileOpensItsPage() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Keynote stream");
        LandingDriver.waitForFragment(home, "LiveStreamDetailToolbarFragment");
        AppDriver.waitForText(home, "Schedule");
        AppDriver.waitForText(home, "Polls");
        // Drains the activity starts that earlier screens recorded, so the intent read after the
        // Q&A tap is the one that tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier screens
        }
        LandingDriver.tap(home, "Q&A");
        Intent qa = AppDriver.waitFor(() -> shadowOf(home).getNextStartedActivity());
        // The check compares only the class name of the started intent's component.
        assertEquals(QANestActivity.class.getName(), qa.getComponent().getClassName());
    }
}
