package com.zalviren.socio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.stubbackend.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
            Intent next = waitForNextScreen(screen);
            System.out.println(ScreenPrinter.describe(screen));
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    /**
     * Runs the main looper, its clock kept in step with the time that passes, while the screen
     * works in the background, until it opens another one.
     */
    static Intent waitForNextScreen(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }
}
