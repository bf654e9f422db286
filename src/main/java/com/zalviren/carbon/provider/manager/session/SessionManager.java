package com.zalviren.carbon.provider.manager.session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.splash.SplashActivityView;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import java.util.UUID;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The signed-in session: the API token, the user and the user's profile. It is stored in Realm as
 * a single row (id 1), so screens can listen to it, and kept in memory as an unmanaged copy that
 * any thread may read. {@link #getInstance()} always returns that copy; it is empty (no token)
 * while nobody is signed in.
 */
@RealmClass
public class SessionManager implements RealmModel {

    private static final String TAG = "SessionManager";
    private static final long SESSION_ID = 1L;
    private static final String PREFS = "carbon_session";
    private static final String KEY_ANONYMOUS_ID = "anonymous_id";

    private static volatile SessionManager instance;

    @PrimaryKey
    private long id = SESSION_ID;
    private String token;
    private User user;
    private Profile profile;

    public SessionManager() {
    }

    //region static

    /**
     * The session in memory, read from Realm the first time it is asked for.
     */
    public static SessionManager getInstance() {
        SessionManager current = instance;
        if (current == null) {
            synchronized (SessionManager.class) {
                current = instance;
                if (current == null) {
                    current = readStoredSession();
                    instance = current;
                    updateCurrentUserId(current.user);
                }
            }
        }
        return current;
    }

    /**
     * A random id made once per installation, sent with every request so the backend can tell
     * installations apart before anybody signs in.
     */
    public static String getAnonymousId() {
        Context context = CarbonApp.getContext();
        if (context == null) return null;
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String anonymousId = preferences.getString(KEY_ANONYMOUS_ID, null);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ANONYMOUS_ID, anonymousId).apply();
        }
        return anonymousId;
    }

    public static User getCurrentUser() {
        return getInstance().getUser();
    }

    /**
     * The stored profile, or the signed-in user's own profile when none was stored separately.
     */
    public static Profile getCurrentProfile() {
        SessionManager session = getInstance();
        Profile stored = session.getProfile();
        if (stored != null) return stored;
        User user = session.getUser();
        return user != null ? user.getProfile() : null;
    }

    /**
     * Tells whoever holds the Firebase auth state listener to attach (true) or detach (false) it,
     * e.g. while an account is re-authenticated for deletion.
     */
    public static Completable fireUpdateFirebaseAuthStateListenerEvent(EventBusManager eventBusManager, boolean enabled) {
        return Completable.fromAction(() -> eventBusManager.post(new UpdateFirebaseAuthStateListenerEvent(enabled)));
    }

    public static Completable clearSessionTask(EventBusManager eventBusManager,
                                               CarbonReviewManager reviewManager,
                                               @Nullable SessionManager sessionManager,
                                               CarbonTelemetryListener telemetryListener) {
        return clearSessionTask(null, eventBusManager, reviewManager, sessionManager, telemetryListener);
    }

    /**
     * Signs out: reports the log-out and resets telemetry while the profile is still known, signs
     * out of Firebase when an interactor is given, tells screens to drop their Realm listeners,
     * then deletes every locally stored row and empties the session in memory. Telemetry and
     * Firebase failures do not stop the local clean-up.
     */
    public static Completable clearSessionTask(@Nullable FirebaseAuthInteractor firebaseAuthInteractor,
                                               EventBusManager eventBusManager,
                                               CarbonReviewManager reviewManager,
                                               @Nullable SessionManager sessionManager,
                                               CarbonTelemetryListener telemetryListener) {
        Completable firebaseSignOut = firebaseAuthInteractor != null
                ? firebaseAuthInteractor.clearSession().onErrorComplete()
                : Completable.complete();
        return telemetryListener.logOut().onErrorComplete()
                .andThen(telemetryListener.completeAll().onErrorComplete())
                .andThen(firebaseSignOut)
                .andThen(Completable.fromAction(() -> eventBusManager.post(new RemoveChangeListenerEvent())))
                .andThen(Completable.fromAction(() -> {
                    reviewManager.reset();
                    deleteLocalData();
                    SessionManager current = sessionManager != null ? sessionManager : getInstance();
                    current.clear();
                    instance = current;
                }));
    }

    /**
     * Shows the session-expired dialog on the splash screen and completes once it is confirmed.
     */
    public static Completable showSessionNotValidDialog(SplashActivityView view) {
        return Completable.create(emitter -> view.runOnUiThreadSafely(() ->
                view.showDialog(R.string.session_not_valid_title, R.string.session_not_valid,
                        new OnAsyncSetter<Integer>() {
                            @Override
                            public void onInt(int which) {
                                emitter.onComplete();
                            }
                        })));
    }

    private static SessionManager readStoredSession() {
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                SessionManager stored = RealmInteractorImpl.findById(realm, SessionManager.class, SESSION_ID);
                SessionManager copy = RealmInteractorImpl.copyFromRealm(realm, stored);
                if (copy != null) return copy;
            } finally {
                RealmInteractorImpl.closeRealm(realm);
            }
        } catch (Exception e) {
            Logger.e(TAG, "readStoredSession: ", e);
        }
        return new SessionManager();
    }

    private static void deleteLocalData() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(Realm::deleteAll);
        } finally {
            RealmInteractorImpl.closeRealm(realm);
        }
    }

    //endregion

    //region instance

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token (e.g. after Firebase refreshed it) and stores it.
     */
    public void setToken(@Nullable String token) {
        this.token = token;
        persist();
    }

    public User getUser() {
        return user;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Reloads this session from the stored row, so the copy in memory matches what was saved.
     */
    public Completable loadSession() {
        return Completable.fromAction(() -> {
            SessionManager stored = readStoredSession();
            synchronized (this) {
                token = stored.token;
                user = stored.user;
                profile = stored.profile;
            }
            instance = this;
            updateCurrentUserId(user);
        });
    }

    public Single<User> getUserAsync() {
        return Single.fromCallable(() -> {
            User current = user;
            if (current == null) throw new IllegalStateException("No user in session");
            return current;
        });
    }

    /**
     * Stores the signed-in user together with the user's token and profile, and emits the user.
     */
    public Single<User> setUserAsyncV2(User newUser) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                user = newUser;
                if (newUser.getToken() != null) token = newUser.getToken();
                if (newUser.getProfile() != null) profile = newUser.getProfile();
            }
            instance = this;
            updateCurrentUserId(newUser);
            persist();
            return newUser;
        });
    }

    public Single<Profile> getProfileAsync() {
        return Single.fromCallable(() -> {
            Profile current = getCurrentProfile();
            if (current == null) throw new IllegalStateException("No profile in session");
            return current;
        });
    }

    /**
     * Stores the profile as the session's current profile and emits it.
     */
    public Single<Profile> setProfileAsync(@Nullable Profile newProfile) {
        return Single.fromCallable(() -> {
            if (newProfile == null) throw new IllegalArgumentException("Profile is null");
            synchronized (this) {
                profile = newProfile;
            }
            persist();
            return newProfile;
        });
    }

    private synchronized void clear() {
        token = null;
        user = null;
        profile = null;
        updateCurrentUserId(null);
    }

    /**
     * Keeps the frame's record of the signed-in user's id (read by presenters) in step with the
     * session: null while nobody is signed in.
     */
    private static void updateCurrentUserId(@Nullable User user) {
        BasePresenterImpl.currentUserId = user != null ? user.getId() : null;
    }

    /**
     * Writes an unmanaged copy of this session to the single stored row.
     */
    private void persist() {
        SessionManager row = new SessionManager();
        synchronized (this) {
            row.token = token;
            row.user = user;
            row.profile = profile;
        }
        try {
            RealmInteractorImpl.copyOrUpdate(row);
        } catch (Exception e) {
            Logger.e(TAG, "persist: ", e);
        }
    }

    //endregion

    /**
     * Posted by {@link #fireUpdateFirebaseAuthStateListenerEvent(EventBusManager, boolean)}.
     */
    public static class UpdateFirebaseAuthStateListenerEvent {
        private final boolean enabled;

        public UpdateFirebaseAuthStateListenerEvent(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
