/*
 * Wraps Firebase Auth and Google Sign-In tasks as RxJava Singles and Completables for the app's
 * login and session code. Each task result passes through fromTask, which turns a completed task
 * into exactly one value or one error; userOf and toAccessToken then narrow that to the user or a
 * non-empty ID token. Most calls are deferred, so the current user is read and the task started
 * only at subscription. The Google client is built lazily once and shared by Google sign-in and
 * clearSession.
 */
package com.zalviren.carbon.provider.manager.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.AccessToken;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Firebase sign-in (e-mail, Google, custom tokens from the backend) and the Firebase ID token the
 * backend takes as the session token.
 */
public class FirebaseAuthInteractorImpl implements FirebaseAuthInteractor {

    private static final String TAG = "FirebaseAuthInteractorImpl";

    private final Context context;
    private final FirebaseAuth firebaseAuth;
    /**
     * Built on first use by getGoogleSignInClient.
     */
    private GoogleSignInClient googleSignInClient;

    public FirebaseAuthInteractorImpl(Context context) {
        this.context = context;
        this.firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Runs a Firebase task to its result on the main thread, where Firebase calls its listeners.
     */
    private static <T> Single<T> fromTask(Task<T> task) {
        // Each listener call ends the Single, whether the task succeeded, gave null or failed.
        return Single.create(emitter -> task.addOnCompleteListener(completed -> {
            if (completed.isSuccessful()) {
                T result = completed.getResult();
                if (result != null) {
                    emitter.onSuccess(result);
                } else {
                    // A successful task with a null result still fails, so subscribers never
                    // receive null; deleteAccount relies on this.
                    emitter.onError(new OnPurposeException("Empty result"));
                }
            } else {
                Exception exception = completed.getException();
                emitter.onError(exception != null ? exception : new OnPurposeException("Sign-in failed"));
            }
        }));
    }

    private static Single<FirebaseUser> userOf(Task<AuthResult> task) {
        // RxJava's map rejects null, so a result without a user fails with a NullPointerException.
        return fromTask(task).map(AuthResult::getUser);
    }

    /**
     * Going online also checks the session: a stored session without a Firebase user fails, so the
     * app signs in again.
     */
    @Override
    public Completable setOfflineMode(boolean isOfflineMode) {
        return Completable.fromAction(() -> {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            if (isOfflineMode) {
                // The returned network task is not awaited; the Completable finishes once the
                // switch is requested.
                firestore.disableNetwork();
                return;
            }
            firestore.enableNetwork();
            String token = SessionManager.getInstance().getToken();
            // A non-empty stored session token with no Firebase user fails as an invalid session;
            // with no token, going online just completes.
            if (token != null && !token.isEmpty() && firebaseAuth.getCurrentUser() == null) {
                throw new OnPurposeException(ResourceHelper.getString(R.string.session_not_valid));
            }
        });
    }

    /**
     * Signs out of Firebase and of Google.
     */
    @Override
    public Completable clearSession() {
        return Completable.fromAction(() -> {
            firebaseAuth.signOut();
            try {
                // An exception here is logged and swallowed, so the Completable still completes
                // after the Firebase sign-out.
                getGoogleSignInClient().signOut();
            } catch (Exception e) {
                Logger.e(TAG, "clearSession: google sign out", e);
            }
        });
    }

    @Override
    public Completable signOut() {
        // Signs out of Firebase only; the Google account stays signed in, unlike with
        // clearSession.
        return Completable.fromAction(firebaseAuth::signOut);
    }

    @Override
    public Completable deleteAccount() {
        // Deferred so the current user is read at subscription, not when the Completable is built.
        return Single.defer(() -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) return Single.error(new OnPurposeException("No signed-in user"));
            // delete() yields no value, which fromTask would turn into an error; the continuation
            // runs inline, rethrows a delete failure through getResult and otherwise yields TRUE.
            return fromTask(user.delete().continueWith(Runnable::run, task -> {
                task.getResult(Exception.class);
                return Boolean.TRUE;
            }));
        }).ignoreElement();
    }

    @Override
    public void addAuthStateListener(FirebaseAuth.AuthStateListener authStateListener) {
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void removeAuthStateListener(FirebaseAuth.AuthStateListener authStateListener) {
        firebaseAuth.removeAuthStateListener(authStateListener);
    }

    @Override
    public Single<AccessToken> refreshAccessToken() {
        return fetchAccessToken(true);
    }

    /**
     * The signed-in user's ID token; fails when nobody is signed in.
     */
    @Override
    public Single<AccessToken> fetchAccessToken(boolean forceRefresh) {
        return Single.defer(() -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) return Single.error(new OnPurposeException("No signed-in user"));
            // With forceRefresh false Firebase may return its cached token; true asks it for a new
            // one.
            return fromTask(user.getIdToken(forceRefresh)).map(FirebaseAuthInteractorImpl::toAccessToken);
        });
    }

    private static AccessToken toAccessToken(GetTokenResult result) throws OnPurposeException {
        String token = result.getToken();
        // A null or empty token fails rather than giving an empty AccessToken.
        if (token == null || token.isEmpty()) throw new OnPurposeException("Empty token");
        return new AccessToken(token);
    }

    @Override
    public Single<FirebaseUser> signInWithCustomToken(String customToken) {
        return Single.defer(() -> userOf(firebaseAuth.signInWithCustomToken(customToken)));
    }

    /**
     * Signs in with a token issued by the backend for SSO, Webex or LinkedIn users.
     */
    @Override
    public Single<FirebaseUser> signInWithIdToken(String idToken) {
        return signInWithCustomToken(idToken);
    }

    /**
     * Signs in with the Google account picked in the sign-in screen whose result the intent holds.
     */
    @Override
    public Single<FirebaseUser> handleSignInResult(Intent data) {
        return getSignInResult(data).flatMap(this::firebaseAuthWithGoogle);
    }

    @Override
    public Single<AccessToken> signUpWithEmail(String email, String password) {
        // The created user is not used; a forced token fetch follows, so the result is a fresh ID
        // token for the new account.
        return Single.defer(() -> userOf(firebaseAuth.createUserWithEmailAndPassword(email, password)))
                .flatMap(user -> fetchAccessToken(true));
    }

    @Override
    public Single<AccessToken> signInWithEmail(String email, String password) {
        return Single.defer(() -> userOf(firebaseAuth.signInWithEmailAndPassword(email, password)))
                .flatMap(user -> fetchAccessToken(true));
    }

    @Override
    public Single<FirebaseUser> firebaseAuthWithGoogle(@Nullable GoogleSignInAccount account) {
        return Single.defer(() -> {
            if (account == null) return Single.error(new OnPurposeException("No Google account"));
            // The credential uses only the account's ID token, which the client requests through
            // requestIdToken; no access token is passed.
            return userOf(firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null)));
        });
    }

    @Override
    public synchronized GoogleSignInClient getGoogleSignInClient() {
        // synchronized keeps two first callers from building two clients.
        if (googleSignInClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(ResourceHelper.getString(R.string.google_web_client_id))
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(context, options);
        }
        return googleSignInClient;
    }

    @Override
    public Single<GoogleSignInAccount> getSignInResult(Intent data) {
        // Deferred so the intent is read only on subscription; a cancelled or failed Google
        // sign-in arrives as the task's exception.
        return Single.defer(() -> fromTask(GoogleSignIn.getSignedInAccountFromIntent(data)));
    }
}
