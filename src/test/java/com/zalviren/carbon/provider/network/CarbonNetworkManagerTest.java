/*
 * Drives the app's network manager against a local stub server whose request log shows what
 * reached it. Each test starts a fresh backend, points the manager at it through a system property
 * and takes the manager from the app component. Helpers pump the main looper until a call ends and
 * turn errors into ordinary values for checking. The session token in SessionManager is shared
 * state, so each test sets or clears it first.
 */
package com.zalviren.carbon.provider.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarerex.frame.provider.utils.exception.AuthException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.utils.exception.ServerException;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The error rules of the app's network manager (built by the app's Dagger graph) against the
 * stub backend: 401, 5xx, 403 on an event and the JSON:API error envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class CarbonNetworkManagerTest {

    private StubBackend backend;
    private ByteArrayOutputStream backendLog;
    private AppComponent component;
    private CarbonNetworkManager manager;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(0);
        // The backend log goes into memory, so tests can search it for lines such as "GET
        // /v1/users/me -> 401".
        backendLog = new ByteArrayOutputStream();
        backend.setLog(new PrintStream(backendLog, true));
        // The property must be set before the component hands out the manager. The assertion below
        // proves the manager took the stub's URL.
        System.setProperty("frame.base_url", backend.getBaseUrl());
        component = CarbonApp.getInstance().getAppComponent();
        manager = await(component.networkManager());
        assertEquals(backend.getBaseUrl(), manager.getRetrofit().baseUrl().toString());
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the backend keeps one test's server from leaking into
        // the next.
        System.clearProperty("frame.base_url");
        backend.stop();
    }

    /** Runs the main looper until the source ends (the services deliver on the main thread). */
    private static <T> TestObserver<T> run(Observable<T> source) throws InterruptedException {
        // test() subscribes at once. The loop then waits in 10 ms slices and idles the main looper
        // between them, so results posted to the main thread get delivered. It fails after 20
        // seconds.
        final TestObserver<T> observer = source.test();
        final long end = System.currentTimeMillis() + 20_000;
        while (!observer.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no answer in time");
        }
        return observer;
    }

    private static <T> T await(Single<T> source) throws InterruptedException {
        final TestObserver<T> observer = run(source.toObservable());
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static Throwable error(Observable<?> source) throws InterruptedException {
        // onErrorReturn turns the error into a final Failure value, so the stream completes
        // normally and the error is read as the last value. If no Failure arrives, the assertion
        // lists the values seen.
        final TestObserver<Object> observer = run(source.<Object>map(value -> value).onErrorReturn(Failure::new));
        final Object last = observer.values().get(observer.values().size() - 1);
        assertTrue("expected an error, got " + observer.values(), last instanceof Failure);
        return ((Failure) last).error;
    }

    /**
     * Lets an error travel downstream as an ordinary value.
     */
    private static final class Failure {
        final Throwable error;

        Failure(Throwable error) {
            this.error = error;
        }
    }

    /** Signs fran in the app's way (the sign-in service stand-in) and uses her ID token as session token. */
    private String signInFran() throws InterruptedException {
        // The token from the sign-in interactor becomes the session token, so later requests go
        // out as the signed-in test user.
        final String token = await(component.firebaseAuthInteractor().signInWithEmail("fran@example.com", "password123")).getToken();
        SessionManager.getInstance().setToken(token);
        return token;
    }

    private int count(String line) {
        final String log = backendLog.toString();
        int n = 0;
        // Stepping from i + 1 counts every occurrence, so two identical log lines count as 2.
        for (int i = log.indexOf(line); i >= 0; i = log.indexOf(line, i + 1)) n++;
        return n;
    }

    @Test
    public void unauthorizedIsAuthExceptionAndIsRetriedOnceWithTheSignInServiceToken() throws Exception {
        SessionManager.getInstance().setToken(null);

        // The interceptor itself turns the 401 into AuthException.
        try {
            manager.getOkHttpClient().newCall(new Request.Builder().url(backend.getBaseUrl() + "v1/users/me").build()).execute();
            fail("401 passed through");
        } catch (AuthException expected) {
            // expected
        }

        // Through the service nobody is signed in to the sign-in service, so the retry's token
        // fetch fails and its error is what the caller gets.
        final Throwable noUser = error(manager.getUserService().getMyself());
        assertTrue(String.valueOf(noUser), noUser instanceof OnPurposeException);
        assertEquals("No signed-in user", noUser.getMessage());

        // Signed in to the sign-in service but with a stale session token: the 401 is retried once
        // with the fresh ID token, which the backend accepts.
        final String idToken = signInFran();
        SessionManager.getInstance().setToken("stale-token");
        // The log is cleared so the counts below see only this call.
        backendLog.reset();
        final TestObserver<?> retried = run(manager.getUserService().getMyself());
        retried.assertNoErrors();
        assertEquals(1, retried.values().size());
        // The retry stored the fresh ID token as the session token.
        assertEquals(idToken, SessionManager.getInstance().getToken());
        // One 401 followed by one 200 shows exactly one retry.
        assertEquals(1, count("GET /v1/users/me -> 401"));
        assertEquals(1, count("GET /v1/users/me -> 200"));
    }

    @Test
    public void serverErrorIsServerException() throws Exception {
        signInFran();
        // An event id beyond a long: the backend's handler fails and answers 500.
        final Throwable thrown = error(manager.getEventService()
                .getItemsFromUrl(backend.getBaseUrl() + "v1/events/99999999999999999999/items"));
        assertTrue(String.valueOf(thrown), thrown instanceof ServerException);
        // The log line shows that the 500 came from the backend.
        assertTrue(backendLog.toString().contains("/items -> 500"));
    }

    /** Records the ban events the network manager posts. */
    public static class BanRecorder {
        /**
         * Ban event ids in the order they were posted.
         */
        final List<Long> eventIds = new ArrayList<>();

        @Subscribe
        public void onBanned(QuitBannedAttendeeFromEvent event) {
            eventIds.add(event.getEventId());
        }
    }

    @Test
    public void forbiddenOnAnEventPostsTheBanEvent() throws Exception {
        signInFran();
        // An event with id 1 is stored locally first, the same id the request below asks for.
        final Event stored = new Event();
        stored.setId(1L);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(stored));
        }
        final BanRecorder recorder = new BanRecorder();
        // The recorder is registered on the app's shared event bus and unregistered in finally, so
        // later tests get no stale subscriber.
        BasePresenterImpl.getEventBus().register(recorder);
        try {
            final Throwable thrown = error(manager.getEventService().getComponents(1L));
            // Exactly one ban post, for event 1.
            assertEquals(List.of(1L), recorder.eventIds);
            // the 403's error envelope still reaches the caller
            assertTrue(String.valueOf(thrown), thrown instanceof OnPurposeException);
            assertEquals("The organisers removed you from this event.", thrown.getMessage());
            assertTrue(backendLog.toString().contains("GET /v1/events/1/components -> 403"));
        } finally {
            BasePresenterImpl.getEventBus().unregister(recorder);
        }
    }

    @Test
    public void errorEnvelopeOfTypeOneIsOnPurposeExceptionWithTheServerText() throws Exception {
        SessionManager.getInstance().setToken(null);
        // A token the server rejects, sent with the password provider and no session token, draws
        // the error envelope.
        final RequestBody body = RequestBody.create("{\"token\":\"not-a-token\",\"provider_type\":\"password\"}",
                MediaType.get("application/json; charset=utf-8"));
        final Throwable thrown = error(manager.getUserService().login(body));
        assertTrue(String.valueOf(thrown), thrown instanceof OnPurposeException);
        final OnPurposeException exception = (OnPurposeException) thrown;
        // The envelope's code, title and detail land in retCode, title and message.
        assertEquals("422", exception.getRetCode());
        assertEquals("Request refused", exception.getTitle());
        assertEquals("The sign-in token is not valid. Please sign in again.", exception.getMessage());
    }
}
