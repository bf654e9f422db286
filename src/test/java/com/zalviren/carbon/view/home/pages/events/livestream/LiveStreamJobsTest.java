package com.zalviren.carbon.view.home.pages.events.livestream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalviren.carbon.view.event.qanda.QANestActivity;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamJobsTest {

    private StubBackend backend;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        backend.setLog(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        AppDriver.stop(backend);
    }

    /** J18: the live stream tile opens the stream page with its tabs; the Q&A tab opens the questions. */
    @Test
    public void liveStreamTileOpensItsPage() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Keynote stream");
        LandingDriver.waitForFragment(home, "LiveStreamDetailToolbarFragment");
        AppDriver.waitForText(home, "Schedule");
        AppDriver.waitForText(home, "Polls");
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier screens
        }
        LandingDriver.tap(home, "Q&A");
        Intent qa = AppDriver.waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(QANestActivity.class.getName(), qa.getComponent().getClassName());
    }
}
