package com.zalviren.carbon.view.event;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import java.io.ByteArrayOutputStream;

/** Steps of the event feature job tests: an event's landing reached from Home, and its tiles. */
public final class EventSteps {

    private EventSteps() {
    }

    /** Signs alex in, starts the app, taps the event in the events tab and agrees: its landing. */
    public static Activity openEvent(String eventName) throws InterruptedException {
        return LandingDriver.openEvent(eventName);
    }

    /** Taps the landing's tile of the given name. */
    public static void tapTile(Activity home, String tile) throws InterruptedException {
        LandingDriver.tapTile(home, tile);
    }

    /** Taps the landing's tile of the given name and brings up the screen it starts. */
    public static Activity openTile(Activity home, String tile) throws InterruptedException {
        LandingDriver.tapTile(home, tile);
        return AppDriver.follow(home);
    }

    /** Waits until the backend logged a request line containing the text. */
    public static void waitForRequest(ByteArrayOutputStream requests, String line) throws InterruptedException {
        assertNotNull(line + " not in " + requests, AppDriver.waitFor(() -> requests.toString().contains(line) ? line : null));
    }
}
