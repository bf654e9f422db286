package com.zalviren.socio.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import kotlin.coroutines.ContinuationInterceptor;
import androidx.recyclerview.widget.RecyclerView;
import com.zalviren.carbon.R;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.stubbackend.StubBackend;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.observers.TestObserver;
import io.realm.Realm;

/**
 * Drives the app in the job tests: the stub backend behind the `frame.base_url` setting, a user
 * signed in through the app's own interactors, the start from the launcher activity, the screens
 * it opens, and the main looper run in step with the time the background work takes.
 */
public final class AppDriver {

    public static final String PASSWORD = "password123";

    private AppDriver() {
    }

    /** Starts the stub backend with its seed, points the app at it and starts from an empty store. */
    public static StubBackend startBackend() throws Exception {
        return startBackend(seed -> seed);
    }

    /** As startBackend(), its seed's text first changed by seedEdit. */
    public static StubBackend startBackend(UnaryOperator<String> seedEdit) throws Exception {
        String seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend/seed.json")) {
            seed = seedEdit.apply(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        StubBackend backend = StubBackend.start(0, new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8)));
        System.setProperty("frame.base_url", backend.getBaseUrl());
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        askComposeForAFrame();
        await(app().sessionManager().loadSession());
        return backend;
    }

    /**
     * Compose's main dispatcher lives as long as the JVM: the frame that it awaited when the last
     * test's main looper was emptied never comes, and its screens would not recompose again. The
     * frame is asked for again.
     */
    private static void askComposeForAFrame() {
        try {
            AndroidUiDispatcher compose = (AndroidUiDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
            java.lang.reflect.Field frame = AndroidUiDispatcher.class.getDeclaredField("dispatchCallback");
            frame.setAccessible(true);
            compose.getChoreographer().postFrameCallback((Choreographer.FrameCallback) frame.get(compose));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's stub backend: started before each test, its requests written to log, stopped after. */
    public static final class Backend extends ExternalResource {
        public final ByteArrayOutputStream log = new ByteArrayOutputStream();
        private final UnaryOperator<String> seedEdit;
        private StubBackend server;

        public Backend() {
            this(seed -> seed);
        }

        /** A backend whose seed's text is first changed by seedEdit. */
        public Backend(UnaryOperator<String> seedEdit) {
            this.seedEdit = seedEdit;
        }

        @Override
        protected void before() throws Throwable {
            server = startBackend(seedEdit);
            server.setLog(new PrintStream(log, true));
        }

        @Override
        protected void after() {
            stop(server);
        }
    }

    public static void stop(StubBackend backend) {
        backend.stop();
        System.clearProperty("frame.base_url");
        // The test's screens are closed, as the system would, so that none of them still answers
        // the app's shared event bus in the next test.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException closedAlready) {
                // A screen that finished itself is left as it is.
            }
        }
        screens.clear();
        // Material keeps the shown snackbar in a static queue that outlives the test's screens:
        // one left showing would hold back the next test's snackbars.
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppComponent app() {
        return CarbonApp.getInstance().getAppComponent();
    }

    /** Signs the user in as the welcome screen does and stores the session. */
    public static void signIn(String email) throws InterruptedException {
        AppComponent app = app();
        SessionManager session = app.sessionManager();
        await(app.firebaseAuthInteractor().signInWithEmail(email, PASSWORD)
                .flatMap(token -> app.userInteractor().loginWithToken(token.getToken(), "password"))
                .flatMap(session::setUserAsyncV2)
                .flatMapCompletable(user -> session.loadSession()));
    }

    /** Launches the app and follows the splash to the screen it routes to (Welcome, or Home when signed in). */
    public static Activity startApp() throws InterruptedException {
        return follow(screen(Robolectric.buildActivity(SplashScreenActivity.class)));
    }

    /** The activities that the test brought up, in order. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private static Activity screen(ActivityController<? extends Activity> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /** Waits until the screen starts another activity and brings that one up. */
    public static Activity follow(Activity screen) throws InterruptedException {
        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertNotNull(screen.getClass().getSimpleName() + " opened no screen", next);
        return open(next);
    }

    /** Recreates the screen as the system does on rotation and returns the new instance. */
    public static Activity recreate(Activity screen) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == screen) return controller.recreate().get();
        }
        throw new IllegalArgumentException(screen + " was not brought up by the test");
    }

    /** Brings up the activity that an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            return screen(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock following real time, until the probe finds something (30 s at most). */
    public static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            T found = probe.get();
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(() -> {
            try {
                return observer.await(0, TimeUnit.MILLISECONDS) ? observer : null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        observer.assertComplete();
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static TextView findText(View root, CharSequence text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text in a list, which is scrolled on until the text shows (a list of sessions running now puts earlier ones first). */
    public static TextView waitForListed(RecyclerView list, CharSequence text) throws InterruptedException {
        return waitFor(() -> {
            TextView found = findText(list, text);
            if (found == null) list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
            return found;
        });
    }

    /** Waits for a shown view with the text on the screen. */
    public static TextView waitForText(Activity screen, CharSequence text) throws InterruptedException {
        TextView view = waitFor(() -> findText(screen.getWindow().getDecorView(), text));
        assertNotNull("no \"" + text + "\" on " + ScreenPrinter.describe(screen), view);
        return view;
    }

    /** Taps the view and runs what the tap posts. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** In the shown filter popup, switches the lane whose row text starts with the name, then taps Done. */
    public static void toggleLane(String name) throws InterruptedException {
        PopupWindow popup = waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull("no filter shown", popup);
        View row = waitFor(() -> find(popup.getContentView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(name)));
        assertNotNull("no lane " + name, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(find(row, v -> v instanceof CheckBox));
        click(popup.getContentView().findViewById(R.id.a9));
    }

    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}
