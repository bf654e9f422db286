/*
 * Sends account actions to UserService and maps each reply to a User, a Profile, a token string or
 * plain completion. Every network call goes through call(), which waits for the service and then
 * takes the single reply of the request's Observable. Replies are converted by toUser, tokenOf or
 * inline mappers. The first two raise OnPurposeException when the reply lacks what they need, so
 * those failures arrive as errors of the returned Single. Session writes happen in three places:
 * the four provider sign-ups and checkContinueFlow store the user through storeSignUpUser, and
 * getMyself stores the refreshed user when a session exists. signUp, loginWithToken and the token
 * methods only emit their result.
 */
package com.zalviren.carbon.provider.network.interactor.user;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.ContinueResultHolder;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.ProviderInfo;
import com.zalviren.carbon.model.entity.SSOUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.WebexUser;
import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.jsonapi.ContinueFlowJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.CustomTokenJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.UserJsonApi;
import com.zalviren.carbon.provider.network.service.UserService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * User calls on UserService. Users come back as UserJsonApi and are turned into User entities
 * (id, e-mail, API token and profile); storing them in the session is left to the callers
 * (SessionManager.setUserAsyncV2), except for getMyself, which refreshes the session's user, and
 * the sign-up steps, which keep the user being signed up there for the sign-up form.
 */
public class UserInteractorImpl implements UserInteractor {

    /**
     * Values sent as provider_type or provider; PROVIDER_PASSWORD is also the fallback that
     * getSignInProvider emits.
     */
    static final String PROVIDER_PASSWORD = "password";
    static final String PROVIDER_GOOGLE = "google.com";
    static final String PROVIDER_SSO = "sso";
    static final String PROVIDER_WEBEX = "webex";
    static final String PROVIDER_LINKEDIN = "linkedin.com";

    private final Single<UserService> userServiceSingle;

    public UserInteractorImpl(Single<UserService> userServiceSingle) {
        this.userServiceSingle = userServiceSingle;
    }

    /**
     * The service Single is resolved first. The request's Observable must then emit exactly one
     * item: an empty reply fails with NoSuchElementException and more than one item fails with
     * IllegalArgumentException. Exceptions thrown inside request also become errors of the
     * returned Single.
     */
    private <T> Single<T> call(Function<UserService, Observable<T>> request) {
        return userServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    /**
     * A null reply fails with OnPurposeException. The id string is parsed as a long, so a null or
     * non-numeric id fails with NumberFormatException; inside map, both errors reach the
     * subscriber.
     */
    static User toUser(@Nullable UserJsonApi jsonApi) throws Exception {
        if (jsonApi == null) {
            throw new OnPurposeException("The server sent no user.");
        }
        final User user = new User(Long.parseLong(jsonApi.getId()), jsonApi.getEmail(),
                Profile.fromJsonApi(jsonApi.getProfileJsonApi()));
        // The token can be null here; getMyself then fills it in from the session.
        user.setToken(jsonApi.getToken());
        return user;
    }

    /**
     * Adds the profile fields to the given builder and returns the same builder, so it can stay in
     * a chain. With a null profile the builder comes back unchanged and the request carries no
     * profile fields.
     */
    private static RequestBodyHelper putProfile(RequestBodyHelper body, @Nullable Profile profile) {
        if (profile != null) {
            body.put("first_name", profile.getFirstName())
                    .put("last_name", profile.getLastName())
                    .put("title", profile.getTitle())
                    .put("company", profile.getCompany())
                    .put("bio", profile.getBio())
                    .put("place_address", profile.getPlaceAddress())
                    .put("place_id", profile.getPlaceId())
                    .put("picture_url", profile.getPictureUrl());
        }
        return body;
    }

    @Override
    public Single<RealmResults<SessionManager>> getSessionManagers(Realm realm) {
        // Realm results belong to the caller's Realm and thread, so the query must run on a thread
        // where that Realm can be used, and the Realm must stay open while the results are read.
        return Single.fromCallable(() -> realm.where(SessionManager.class).findAll());
    }

    @Override
    public Single<User> getMyself() {
        return call(UserService::getMyself)
                .map(document -> toUser(document.get()))
                .flatMap(user -> {
                    final SessionManager sessionManager = SessionManager.getInstance();
                    // With no session instance, the user is emitted without being stored and
                    // without a token fallback.
                    if (sessionManager == null) {
                        return Single.just(user);
                    }
                    // the stored token stays when the reply carries none
                    if (user.getToken() == null) {
                        user.setToken(sessionManager.getToken());
                    }
                    // The emitted user is whatever setUserAsyncV2 emits after storing it.
                    return sessionManager.setUserAsyncV2(user);
                });
    }

    @Override
    public Single<Profile> updateProfile(@Nullable Profile profile) {
        // The body is built at subscription; a null profile sends an empty update body.
        return Single.fromCallable(() -> putProfile(RequestBodyHelper.create(), profile).build())
                .flatMap(body -> call(s -> s.updateProfile(body)))
                .map(document -> Profile.fromJsonApi((ProfileJsonApi) document.get()));
    }

    /**
     * The provider of the signed-in user; "password" when the server names none.
     */
    @Override
    public Single<String> getSignInProvider() {
        return call(UserService::getMyself)
                .map(document -> {
                    // A null reply, a null provider and an empty provider all give "password". For
                    // example, a reply naming "" emits "password", and one naming "google.com"
                    // emits "google.com".
                    final String provider = document.get() != null ? document.get().getSignInProvider() : null;
                    return provider != null && !provider.isEmpty() ? provider : PROVIDER_PASSWORD;
                });
    }

    @Override
    public Single<String> resetPassword(String email) {
        // A reply with no message emits an empty string, never null.
        return call(s -> s.resetPassword(RequestBodyHelper.create().put("email", email).build()))
                .map(response -> response.getRetMessage() != null ? response.getRetMessage() : "");
    }

    @Override
    public Completable logout() {
        // If the anonymous id cannot be read, an empty device id is sent, so the logout request
        // still goes out instead of failing before it.
        return Single.fromCallable(SessionManager::getAnonymousId)
                .onErrorReturnItem("")
                .flatMap(deviceId -> call(s -> s.logout(RequestBodyHelper.create().put("device_id", deviceId).build())))
                .ignoreElement();
    }

    @Override
    public Completable deleteUser(long userId) {
        return call(s -> s.deleteUser(userId)).ignoreElement();
    }

    @Override
    public Single<User> signUpWithGoogle(@Nullable GoogleSignInAccount account) {
        // A null account fails through the returned Single rather than throwing, so callers handle
        // it in onError like a network error. The other sign-up methods do the same.
        if (account == null) {
            return Single.error(new OnPurposeException("No Google account to sign up with."));
        }
        return signUpWithProvider(RequestBodyHelper.create()
                .put("provider_type", PROVIDER_GOOGLE)
                .put("uid", account.getId())
                .put("email", account.getEmail())
                .put("id_token", account.getIdToken())
                .put("first_name", account.getGivenName())
                .put("last_name", account.getFamilyName())
                .put("picture_url", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null));
    }

    @Override
    public Single<User> signUpWithWebex(@Nullable WebexUser webexUser) {
        if (webexUser == null) {
            return Single.error(new OnPurposeException("No Webex user to sign up with."));
        }
        // Only the provider, uid, e-mail and the user's custom token, sent in the id_token field,
        // go out; no name or picture fields.
        return signUpWithProvider(RequestBodyHelper.create()
                .put("provider_type", PROVIDER_WEBEX)
                .put("uid", webexUser.getId())
                .put("email", webexUser.getEmail())
                .put("id_token", webexUser.getCustomToken()));
    }

    @Override
    public Single<User> signUpWithSso(@Nullable SSOUser ssoUser) {
        if (ssoUser == null) {
            return Single.error(new OnPurposeException("No SSO user to sign up with."));
        }
        return signUpWithProvider(RequestBodyHelper.create()
                .put("provider_type", PROVIDER_SSO)
                .put("uid", ssoUser.getUid())
                .put("email", ssoUser.getEmail())
                .put("id_token", ssoUser.getIdToken()));
    }

    @Override
    public Single<User> signUpWithLinkedIn(@Nullable LinkedInUser linkedInUser) {
        if (linkedInUser == null) {
            return Single.error(new OnPurposeException("No LinkedIn user to sign up with."));
        }
        // Sends no token, only the uid and e-mail.
        return signUpWithProvider(RequestBodyHelper.create()
                .put("provider_type", PROVIDER_LINKEDIN)
                .put("uid", linkedInUser.getUid())
                .put("email", linkedInUser.getEmail()));
    }

    /**
     * Last step shared by the four provider sign-ups: it posts the body, converts the reply with
     * toUser and stores that user in the session before emitting what setUserAsyncV2 returns.
     */
    private Single<User> signUpWithProvider(RequestBodyHelper body) {
        return call(s -> s.signUpWithProvider(body.build()))
                .map(document -> toUser(document.get()))
                .flatMap(UserInteractorImpl::storeSignUpUser);
    }

    /**
     * Completes the sign-up with the profile the user filled in. The user's token is the sign-in
     * service token; the reply's token is the API session token.
     */
    @Override
    public Single<User> signUp(User user, ProviderInfo providerInfo) {
        // The provider fields and the user's token come first, then the profile fields, all in one
        // body. A user with a null profile sends no profile fields.
        return Single.fromCallable(() -> putProfile(RequestBodyHelper.create()
                        .put("provider_type", providerInfo.getProviderType())
                        .put("token", user.getToken())
                        .put("uid", providerInfo.getUid())
                        .put("email", user.getEmail()), user.getProfile()).build())
                .flatMap(body -> call(s -> s.signUp(body)))
                .map(document -> toUser(document.get()));
    }

    @Override
    public Single<User> loginWithToken(String token, String providerType) {
        return call(s -> s.login(RequestBodyHelper.create()
                .put("token", token)
                .put("provider_type", providerType)
                .build()))
                .map(document -> toUser(document.get()));
    }

    @Override
    public Single<ContinueResultHolder> checkContinueFlow(@Nullable String email, String provider, @Nullable String uid) {
        return call(s -> s.checkContinueFlow(email, provider, uid))
                .map(document -> {
                    // No flow in the reply counts as a sign-up with the requested provider. A flow
                    // that names no provider type also keeps the requested one.
                    final ContinueFlowJsonApi flow = document.get();
                    if (flow == null) {
                        return new ContinueResultHolder(true, provider);
                    }
                    final String providerType = flow.getProviderType() != null ? flow.getProviderType() : provider;
                    return new ContinueResultHolder(flow.isSignup(), providerType);
                })
                .flatMap(holder -> holder.isSignup() && email != null
                        ? storeSignUpUser(new User(0, email, new Profile())).map(user -> holder)
                        : Single.just(holder));
    }

    /**
     * The user being signed up, kept in the session (with no API token yet) for the sign-up
     * form, which fills in its profile and reads its e-mail.
     */
    private static Single<User> storeSignUpUser(User user) {
        return SessionManager.getInstance().setUserAsyncV2(user);
    }

    /**
     * Asks the server how the Webex user goes on and fills in continueFlow ("sign-up" or
     * "sign-in") and the custom token for the sign-in service.
     */
    @Override
    public Single<WebexUser> continueWithWebex(@Nullable WebexUser webexUser) {
        if (webexUser == null) {
            return Single.error(new OnPurposeException("No Webex user to continue with."));
        }
        return call(s -> s.continueWithWebex(RequestBodyHelper.create()
                .put("id", webexUser.getId())
                .put("email", webexUser.getEmail())
                .put("access_token", webexUser.getCustomToken())
                .build()))
                .map(document -> {
                    final ContinueFlowJsonApi flow = document.get();
                    if (flow != null) {
                        // A continue flow named by the server wins; otherwise isSignup chooses
                        // "sign-up" or "sign-in". The same WebexUser that was passed in is changed
                        // and emitted.
                        webexUser.setContinueFlow(flow.getContinueFlow() != null ? flow.getContinueFlow()
                                : flow.isSignup() ? "sign-up" : "sign-in");
                        // The custom token is replaced only when the server sends one, so
                        // otherwise the access token sent in the request stays on the user.
                        if (flow.getCustomToken() != null) {
                            webexUser.setCustomToken(flow.getCustomToken());
                        }
                    }
                    return webexUser;
                });
    }

    @Override
    public Single<String> getSsoCustomToken(@Nullable String uid, @Nullable String email, @Nullable String idToken) {
        // The get variants pass their values straight to getCustomToken, with the unused token
        // slot left null: SSO fills the id token and LinkedIn the access token.
        return call(s -> s.getCustomToken(uid, email, PROVIDER_SSO, idToken, null))
                .map(UserInteractorImpl::tokenOf);
    }

    @Override
    public Single<String> createSsoCustomToken(@Nullable String uid, @Nullable String email, @Nullable String idToken) {
        return call(s -> s.createCustomToken(RequestBodyHelper.create()
                .put("uid", uid)
                .put("email", email)
                .put("provider", PROVIDER_SSO)
                .put("id_token", idToken)
                .build()))
                .map(UserInteractorImpl::tokenOf);
    }

    @Override
    public Single<String> getLinkedInCustomToken(@Nullable String uid, @Nullable String email, String provider, @Nullable String accessToken) {
        return call(s -> s.getCustomToken(uid, email, provider, null, accessToken))
                .map(UserInteractorImpl::tokenOf);
    }

    @Override
    public Single<String> createLinkedInCustomToken(@Nullable String uid, @Nullable String email, String provider, @Nullable String accessToken) {
        // Posts the same values as a body; unlike the SSO variant, the provider name comes from
        // the caller.
        return call(s -> s.createCustomToken(RequestBodyHelper.create()
                .put("uid", uid)
                .put("email", email)
                .put("provider", provider)
                .put("access_token", accessToken)
                .build()))
                .map(UserInteractorImpl::tokenOf);
    }

    /**
     * A missing document, a null token and an empty token all fail with OnPurposeException. Each
     * of the four token methods therefore either emits a non-empty token or errors.
     */
    private static String tokenOf(com.zalviren.carbon.model.response.CarbonObjectDocument<CustomTokenJsonApi> document) throws Exception {
        final CustomTokenJsonApi token = document.get();
        if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
            throw new OnPurposeException("The server sent no sign-in token.");
        }
        return token.getToken();
    }
}
