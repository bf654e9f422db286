/*
 * Reactive contract for sign-in, sign-up, sign-out, account deletion, offline mode and session
 * clearing against Firebase Auth and Google Sign-In. Results come back as RxJava Single or
 * Completable values. Access tokens are returned as AccessToken, either refreshed or fetched with
 * an optional forced refresh. The Google path has an Intent-to-GoogleSignInAccount step and an
 * account-to-FirebaseUser step.
 */
package com.zalviren.carbon.provider.manager.firebase;

import android.content.Intent;

import com.zalviren.carbon.model.entity.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface FirebaseAuthInteractor {

    Completable setOfflineMode(boolean isOfflineMode);

    Completable clearSession();

    Completable signOut();

    Completable deleteAccount();

    /**
     * Pair with removeAuthStateListener, passing the same instance, to stop receiving auth state
     * changes.
     */
    void addAuthStateListener(FirebaseAuth.AuthStateListener authStateListener);

    Single<AccessToken> refreshAccessToken();

    Single<AccessToken> fetchAccessToken(boolean forceRefresh);

    Single<FirebaseUser> signInWithCustomToken(String custom_token);

    Single<FirebaseUser> signInWithIdToken(String id_token);

    void removeAuthStateListener(FirebaseAuth.AuthStateListener authStateListener);

    Single<FirebaseUser> handleSignInResult(Intent data);

    Single<AccessToken> signUpWithEmail(String email, String password);

    Single<AccessToken> signInWithEmail(String email, String password);

    Single<FirebaseUser> firebaseAuthWithGoogle(GoogleSignInAccount acct);

    GoogleSignInClient getGoogleSignInClient();

    Single<GoogleSignInAccount> getSignInResult(Intent data);
}
