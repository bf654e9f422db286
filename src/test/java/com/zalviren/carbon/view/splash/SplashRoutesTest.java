/*
 * Checks where SplashScreenActivity leads in four starting states: no session, a stored session, a
 * backend requiring a newer app version, and a pending Realm migration. setUp starts a stub
 * backend per test, and tearDown stops whichever one is current. The version test replaces it with
 * one started from an edited seed and points frame.base_url at it via useBackend. nextScreen waits
 * for the activity the splash starts, and assertDialog compares the latest dialog's title and
 * message to string resources.
 */
package com.zalviren.carbon.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.helper.RealmMigrationHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {

    private StubBackend backend;
    /**
     * Filled only after setLog, which just the stored-session test calls.
     */
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stop(backend);
    }

    @Test
    public void noSessionStartsWelcome() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), nextScreen(startSplash()).getComponent().getClassName());
    }

    @Test
    public void storedSessionLoadsDataAndStartsHome() throws Exception {
        AppDriver.signIn("alex@example.com");
        assertNotNull(SessionManager.getInstance().getUser());
        // Logging starts after sign-in, so only the splash's own requests are recorded.
        backend.setLog(new PrintStream(requests, true));

        assertEquals(HomeActivity.class.getName(), nextScreen(startSplash()).getComponent().getClassName());
        String log = requests.toString();
        // Each call must appear with status 200; their order is not checked.
        for (String call : new String[]{"/versions -> 200", "GET /v1/events/mine -> 200", "GET /v1/users/me -> 200", "GET /v1/connections -> 200"}) {
            assertTrue(log, log.contains(call));
        }
    }

    @Test
    public void outdatedVersionShowsStoreDialog() throws Exception {
        // The default backend is stopped here; tearDown later stops its replacement.
        backend.stop();
        String seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend/seed.json")) {
            // The replace matches the seed's exact spacing; if it matched nothing the seed would
            // stay at 1.0 and no store dialog would appear.
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\"minimum_version\": \"1.0\"", "\"minimum_version\": \"99.0\"");
        }
        useBackend(StubBackend.start(0, new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8))));

        Activity splash = startSplash();
        assertDialog(splash, R.string.w0, R.string.v0);
        // The splash starts nothing while the store dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pendingMigrationWithFailedChecksShowsMigrationDialog() throws Exception {
        RealmMigrationHelper.setMigrationNeeded(CarbonApp.getInstance(), true);

        Activity splash = startSplash();
        assertDialog(splash, R.string.u1, R.string.v1);
        // The flag is still set after the dialog, so the migration was not marked done.
        assertTrue(RealmMigrationHelper.isMigrationNeeded(CarbonApp.getInstance()));
    }

    private void useBackend(StubBackend started) {
        backend = started;
        System.setProperty("frame.base_url", backend.getBaseUrl());
    }

    private static Activity startSplash() {
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private static void assertDialog(Activity splash, int title, int message) throws InterruptedException {
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        // The title is read through appcompat's alertTitle id, so the dialog must be an appcompat
        // AlertDialog; any other kind gives a null view here.
        assertEquals(splash.getString(title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(splash.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static Intent nextScreen(Activity screen) throws InterruptedException {
        return waitFor(() -> shadowOf(screen).getNextStartedActivity());
    }
}
