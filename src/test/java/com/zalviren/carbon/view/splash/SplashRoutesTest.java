package com.zalviren.carbon.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.provider.helper.RealmMigrationHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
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
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.observers.TestObserver;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {

    private StubBackend backend;
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        useBackend(StubBackend.start(0));
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        await(app().sessionManager().loadSession());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("frame.base_url");
    }

    @Test
    public void noSessionStartsWelcome() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), nextScreen(startSplash()).getComponent().getClassName());
    }

    @Test
    public void storedSessionLoadsDataAndStartsHome() throws Exception {
        AppComponent app = app();
        SessionManager session = app.sessionManager();
        await(app.firebaseAuthInteractor().signInWithEmail("alex@example.com", "password123")
                .flatMap(token -> app.userInteractor().loginWithToken(token.getToken(), "password"))
                .flatMap(session::setUserAsyncV2)
                .flatMapCompletable(user -> session.loadSession()));
        assertNotNull(SessionManager.getInstance().getUser());
        backend.setLog(new PrintStream(requests, true));

        assertEquals(HomeActivity.class.getName(), nextScreen(startSplash()).getComponent().getClassName());
        String log = requests.toString();
        for (String call : new String[]{"/versions -> 200", "GET /v1/events/mine -> 200", "GET /v1/users/me -> 200", "GET /v1/connections -> 200"}) {
            assertTrue(log, log.contains(call));
        }
    }

    @Test
    public void outdatedVersionShowsStoreDialog() throws Exception {
        backend.stop();
        String seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\"minimum_version\": \"1.0\"", "\"minimum_version\": \"99.0\"");
        }
        useBackend(StubBackend.start(0, new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8))));

        Activity splash = startSplash();
        assertDialog(splash, R.string.w0, R.string.v0);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pendingMigrationWithFailedChecksShowsMigrationDialog() throws Exception {
        RealmMigrationHelper.setMigrationNeeded(CarbonApp.getInstance(), true);

        Activity splash = startSplash();
        assertDialog(splash, R.string.u1, R.string.v1);
        assertTrue(RealmMigrationHelper.isMigrationNeeded(CarbonApp.getInstance()));
    }

    private void useBackend(StubBackend started) {
        backend = started;
        System.setProperty("frame.base_url", backend.getBaseUrl());
    }

    private static AppComponent app() {
        return CarbonApp.getInstance().getAppComponent();
    }

    private static Activity startSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private static void assertDialog(Activity splash, int title, int message) throws InterruptedException {
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(splash.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static Intent nextScreen(Activity screen) throws InterruptedException {
        return waitFor(() -> shadowOf(screen).getNextStartedActivity());
    }

    private static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(() -> isDone(observer) ? observer : null);
        observer.assertComplete();
    }

    private static boolean isDone(TestObserver<Void> observer) {
        try {
            return observer.await(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = probe.get();
            if (found != null) return found;
            Thread.sleep(50);
        }
        return null;
    }
}
