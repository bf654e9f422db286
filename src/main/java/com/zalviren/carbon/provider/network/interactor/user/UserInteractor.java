package com.zalviren.carbon.provider.network.interactor.user;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.ContinueResultHolder;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.ProviderInfo;
import com.zalviren.carbon.model.entity.SSOUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.WebexUser;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Account-level calls: the signed-in user, sign-up and login per provider, custom tokens for the
 * sign-in service, password reset, logout and account deletion.
 */
public interface UserInteractor {

    /**
     * The stored sessions, read from the caller's Realm.
     */
    Single<RealmResults<SessionManager>> getSessionManagers(Realm realm);

    /**
     * Fetches the signed-in user and stores it in the session.
     */
    Single<User> getMyself();

    Single<Profile> updateProfile(@Nullable Profile profile);

    /**
     * The provider the user signed up with: "password", "google.com", "sso", "webex" or
     * "linkedin.com".
     */
    Single<String> getSignInProvider();

    /**
     * Emits the server's message for the reset request.
     */
    Single<String> resetPassword(String email);

    /**
     * Detaches this device from the account on the server.
     */
    Completable logout();

    Completable deleteUser(long userId);

    Single<User> signUpWithGoogle(@Nullable GoogleSignInAccount account);

    Single<User> signUpWithWebex(@Nullable WebexUser webexUser);

    Single<User> signUpWithSso(@Nullable SSOUser ssoUser);

    Single<User> signUpWithLinkedIn(@Nullable LinkedInUser linkedInUser);

    Single<User> signUp(User user, ProviderInfo providerInfo);

    Single<User> loginWithToken(String token, String providerType);

    Single<ContinueResultHolder> checkContinueFlow(@Nullable String email, String provider, @Nullable String uid);

    Single<WebexUser> continueWithWebex(@Nullable WebexUser webexUser);

    /**
     * Each of the four emits a custom token for the sign-in service.
     */
    Single<String> getSsoCustomToken(@Nullable String uid, @Nullable String email, @Nullable String idToken);

    Single<String> createSsoCustomToken(@Nullable String uid, @Nullable String email, @Nullable String idToken);

    Single<String> getLinkedInCustomToken(@Nullable String uid, @Nullable String email, String provider, @Nullable String accessToken);

    Single<String> createLinkedInCustomToken(@Nullable String uid, @Nullable String email, String provider, @Nullable String accessToken);
}
