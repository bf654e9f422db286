/*
 * Runs the LinkedIn OAuth 2 sign-in and the calls made with its token. authenticate shows the
 * login dialog on the main thread, takes the authorization code it emits, exchanges it on an io
 * thread through the Retrofit service and stores the token; authorize, signIn and the user and
 * picture calls build on that step. The accessToken field is shared by all instance methods and
 * mirrored in private preferences, so initialize must run before authorize for a kept token to be
 * reused instead of a new login. Every LinkedIn address is built by address(), with query
 * parameters appended to the resolved URI.
 */
package com.zalviren.carbon.provider.manager.linkedinv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.response.AccessTokenResponse;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.network.service.LinkedInService;
import com.zalviren.carbon.view.welcome.linkedin.LinkedInLoginFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sign-in with LinkedIn (OAuth 2): the authorization page shown in a dialog, whose redirect to
 * {@link #REDIRECT_URI} carries the code and the state; the code is exchanged for an access token,
 * which is kept in the app's preferences until the next sign-in. The LinkedIn addresses are the
 * linkedin_* strings, read relative to the server of the setting frame.base_url (else the string
 * frame_base_url).
 */
public class LinkedInAuth2InteractorImpl implements LinkedInAuthInteractor {

    private static final String TAG = "LinkedInAuth2Interactor";

    /**
     * Sent in both the authorization request and the code exchange; OAuth requires the two values
     * to match, so both builders read this one constant.
     */
    public static final String REDIRECT_URI = "https://localhost/linkedin/callback";

    /**
     * The state sent with the authorization request; the redirect must carry it back.
     */
    public static final String STATE = "2=C6Uh8;4SkP%1C";

    /**
     * Scopes are separated by a space; appendQueryParameter encodes it, so the string goes in as
     * it stands.
     */
    private static final String SCOPE = "r_liteprofile r_emailaddress";

    private static final String PREFS = "carbon_linkedin";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * One client is shared by the Retrofit service and the direct picture request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final LinkedInService service;
    /**
     * Null until initialize reads a kept token or storeToken sets a new one; getAccessToken turns
     * null into an empty string.
     */
    private String accessToken;

    private final Context context;

    public LinkedInAuth2InteractorImpl(Context context) {
        // The application context is kept when there is one, so the instance holds no reference to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(LinkedInService.class);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Completable initialize() {
        return Completable.fromAction(() -> {
            SharedPreferences preferences = preferences();
            // A token already in memory, such as one from an authenticate that finished first, is
            // not replaced by the stored one.
            if (preferences != null && accessToken == null) accessToken = preferences.getString(KEY_ACCESS_TOKEN, null);
        });
    }

    @Override
    public Completable authenticate() {
        // Deferred so each subscription builds a new dialog; subscribeOn puts that on the main
        // thread, and observeOn moves the code exchange and the preference write off it.
        return Single.defer(() -> {
                    LinkedInLoginFragment dialog = new LinkedInLoginFragment.Builder().showInActivity();
                    // Single.defer fails on a null source, so a dialog that could not be shown
                    // becomes an explicit error instead.
                    if (dialog == null) return Single.<String>error(new OnPurposeException("LinkedIn login could not be shown"));
                    return dialog.getResult();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(code -> service.requestAccessToken(getAccessTokenUrl(code)).singleOrError())
                .flatMapCompletable(response -> Completable.fromAction(() -> storeToken(response)));
    }

    private void storeToken(AccessTokenResponse response) throws OnPurposeException {
        String token = response.getAccessToken();
        // An empty token is refused because authorize would otherwise treat it as a completed
        // sign-in.
        if (token == null || token.isEmpty()) throw new OnPurposeException("LinkedIn sent no access token");
        accessToken = token;
        SharedPreferences preferences = preferences();
        // apply writes asynchronously, but the field is already set, so callers in this process
        // see the token at once.
        if (preferences != null) preferences.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    @Override
    public Completable authorize() {
        // Deferred so the field is read at subscription, not when the Completable is built.
        return Completable.defer(() -> accessToken != null ? Completable.complete() : authenticate());
    }

    @Override
    public Single<LinkedInUser> getLinkedInUser() {
        return Single.defer(() -> {
            if (accessToken == null) return Single.error(new OnPurposeException("Not signed in to LinkedIn"));
            return service.getLinkedInUser(withToken(R.string.linkedin_user_url)).singleOrError();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<LinkedInUser> signIn() {
        // Always shows a new login, even when a token is kept; authorize is the variant that
        // reuses it.
        return authenticate().andThen(getLinkedInUser());
    }

    @Override
    public String getAccessToken() {
        return accessToken != null ? accessToken : "";
    }

    /**
     * The address of the LinkedIn user's picture, read from {"picture_url": ...}.
     */
    @Override
    public Single<String> getProfilePictureUrl() {
        return Single.fromCallable(() -> {
            if (accessToken == null) throw new OnPurposeException("Not signed in to LinkedIn");
            Request request = new Request.Builder().url(withToken(R.string.linkedin_picture_url)).get().build();
            // try-with-resources closes the response on every path, including the errors thrown
            // inside.
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new OnPurposeException("LinkedIn picture request failed");
                // Gson returns null for an empty body, which the check below turns into an error.
                JsonObject json = new Gson().fromJson(body.string(), JsonObject.class);
                if (json == null || !json.has("picture_url") || json.get("picture_url").isJsonNull()) {
                    throw new OnPurposeException("LinkedIn sent no picture");
                }
                return json.get("picture_url").getAsString();
            }
        }).subscribeOn(Schedulers.io());
    }

    private String withToken(int urlRes) {
        // The token is appended as the access_token query parameter of the resolved address.
        return address(urlRes).buildUpon()
                .appendQueryParameter("access_token", accessToken)
                .build()
                .toString();
    }

    private static Uri address(int urlRes) {
        // The system property takes precedence over the resource string, so the server can be
        // switched at run time.
        String base = System.getProperty("frame.base_url", ResourceHelper.getString(R.string.frame_base_url));
        return Uri.parse(base).buildUpon().appendEncodedPath(ResourceHelper.getString(urlRes)).build();
    }

    /**
     * Starts from a clean login: cookies of an earlier LinkedIn session are removed.
     */
    public static void prepare() {
        try {
            // With a null callback, the removal runs without the caller waiting for it to finish.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            // Any failure is only logged, and the login goes on with whatever cookies remain.
            Logger.e(TAG, "prepare: ", e);
        }
    }

    public static String getAuthorizationUrl() {
        // Each value is encoded by appendQueryParameter; the parameters appear in the order they
        // are appended here.
        return address(R.string.linkedin_authorization_url).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", ResourceHelper.getString(R.string.linkedin_client_id))
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("state", STATE)
                .appendQueryParameter("scope", SCOPE)
                .build()
                .toString();
    }

    /**
     * The address that exchanges an authorization code for an access token.
     */
    public static String getAccessTokenUrl(String authorizationCode) {
        return address(R.string.linkedin_access_token_url).buildUpon()
                .appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", authorizationCode)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("client_id", ResourceHelper.getString(R.string.linkedin_client_id))
                .build()
                .toString();
    }
}
