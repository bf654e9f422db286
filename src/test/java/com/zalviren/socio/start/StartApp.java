package com.zalviren.socio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.stubbackend.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's start: starts the stub backend, launches the manifest's launcher activity under the
 * app's Application in Robolectric, follows the screens it opens and prints what each shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start(Integer.getInteger("backend.port", 0));
        System.setProperty("frame.base_url", backend.getBaseUrl());
        System.out.println("Stub backend: " + backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int step = 0; step < 4 && screen != null; step++) {
            Activity current = screen;
            Intent next = AppDriver.waitFor(() -> shadowOf(current).getNextStartedActivity());
            System.out.println(ScreenPrinter.describe(screen));
            if (next == null) break;
            screen = AppDriver.open(next);
        }
    }
}
