// Stand-in for Firebase Auth (sign-in service, not served): e-mail accounts are created and
// checked by the app's backend, at its identity endpoints (POST {base}identitytoolkit/v1/
// accounts:signUp | accounts:signInWithPassword, base = the address the app's own requests go to:
// the setting frame.base_url (a system property), else the string resource frame_base_url); custom tokens and provider credentials sign in the user
// they name. The signed-in user is kept in the app's preferences, so it survives a restart like
// the real service.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FirebaseAuth {

    private static final String PREFS = "stub_firebase_auth";
    private static final String KEY_UID = "current_uid";
    private static final String KEY_EMAIL = "current_email";
    private static final String KEY_PROVIDER = "current_provider";
    private static final String BASE_URL_SETTING = "frame.base_url";
    private static final String BASE_URL_RESOURCE = "frame_base_url";
    private static final String IDENTITY_PATH = "identitytoolkit/v1/accounts:";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static FirebaseAuth instance;

    private final Executor executor = Executors.newCachedThreadPool();
    private final OkHttpClient httpClient = new OkHttpClient();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;
    private boolean restored;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /**
     * Unlike the real class, which throws IllegalStateException until FirebaseApp is initialized,
     * this builds an instance anyway; preferences() is then null, so a sign-in is not kept across
     * a restart.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    private SharedPreferences preferences() {
        Context context = FirebaseApp.applicationContextOrNull();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        if (!restored) {
            restored = true;
            SharedPreferences preferences = preferences();
            String uid = preferences != null ? preferences.getString(KEY_UID, null) : null;
            if (uid != null && currentUser == null) {
                currentUser = new FirebaseUser(uid, preferences.getString(KEY_EMAIL, null), preferences.getString(KEY_PROVIDER, "password"));
            }
        }
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return Tasks.call(executor, () -> signInWithIdentity("signUp", email, password));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.call(executor, () -> signInWithIdentity("signInWithPassword", email, password));
    }

    /**
     * Posts the e-mail and password to the backend's identity endpoint and signs in the account it
     * answers with; its refusals come back as the errors Firebase Auth gives for them.
     */
    private AuthResult signInWithIdentity(String action, String email, String password) throws FirebaseException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email != null ? email.trim() : "");
        body.addProperty("password", password != null ? password : "");
        body.addProperty("returnSecureToken", true);
        Request request = new Request.Builder()
                .url(baseUrl() + IDENTITY_PATH + action)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        JsonObject answer;
        int code;
        try (Response response = httpClient.newCall(request).execute()) {
            code = response.code();
            ResponseBody responseBody = response.body();
            answer = parse(responseBody != null ? responseBody.string() : "");
        } catch (IOException e) {
            // This is a plain FirebaseException, not the FirebaseNetworkException the real library
            // throws, so code that catches that subclass does not match it.
            throw new FirebaseException("A network error (such as timeout, interrupted connection or unreachable host) has occurred.", e);
        }
        if (code < 200 || code >= 300 || answer.has("error")) {
            throw identityError(answer);
        }
        String uid = string(answer, "localId");
        String answeredEmail = string(answer, "email");
        if (uid == null || uid.isEmpty()) throw new FirebaseException("The sign-in answer names no user.");
        return new AuthResult(signIn(uid, answeredEmail != null ? answeredEmail : normalize(email), "password"));
    }

    private static FirebaseException identityError(JsonObject answer) {
        JsonElement error = answer.get("error");
        String message = error != null && error.isJsonObject() ? string(error.getAsJsonObject(), "message") : null;
        String reason = message != null ? message.split(" ")[0] : "";
        switch (reason) {
            case "INVALID_PASSWORD":
                return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            case "EMAIL_NOT_FOUND":
                return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted.");
            case "USER_DISABLED":
                return new FirebaseAuthInvalidUserException("ERROR_USER_DISABLED",
                        "The user account has been disabled by an administrator.");
            case "EMAIL_EXISTS":
                return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            case "INVALID_EMAIL":
                return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                        "The email address is badly formatted.");
            case "WEAK_PASSWORD":
                return new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                        "The password must be 6 characters long or more.");
            default:
                return new FirebaseAuthException("ERROR_INTERNAL_ERROR",
                        message != null ? message : "An internal error has occurred.");
        }
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element != null && element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: handled as an answer without a user
        }
        return new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /**
     * The backend address the app's own requests go to: the setting frame.base_url (a system
     * property), else the string resource frame_base_url.
     */
    private static String baseUrl() throws FirebaseException {
        String base = System.getProperty(BASE_URL_SETTING);
        if (base == null) {
            Context context = FirebaseApp.applicationContextOrNull();
            if (context == null) throw new FirebaseException("FirebaseApp is not initialized");
            int id = context.getResources().getIdentifier(BASE_URL_RESOURCE, "string", context.getPackageName());
            if (id == 0) throw new FirebaseException("No backend address (setting " + BASE_URL_SETTING + ")");
            base = context.getString(id);
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Signs in the user a custom token names: "uid" or "uid:email" (an e-mail address alone names
     * that account).
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        // The real service has its backend verify a server-signed token; here any non-empty string
        // is accepted, and the uid it names is signed in at once with no network call.
        if (token == null || token.trim().isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token format is incorrect."));
        }
        String value = token.trim();
        String uid;
        String email = null;
        int separator = value.indexOf(':');
        if (value.contains("@") && separator < 0) {
            email = normalize(value);
            uid = uidOf(email);
        } else if (separator > 0) {
            uid = value.substring(0, separator);
            email = normalize(value.substring(separator + 1));
        } else {
            uid = value;
        }
        return Tasks.forResult(new AuthResult(signIn(uid, email, "custom")));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed."));
        }
        // The credential is not checked with any provider, unlike the real service. The uid is a
        // hash of the ID token's e-mail claim, else of the token, else random, so it stays the
        // same only while that e-mail or token does.
        String token = credential.getIdToken() != null ? credential.getIdToken() : credential.getAccessToken();
        String email = emailClaim(credential.getIdToken());
        String uid = email != null ? uidOf(email) : token != null ? uidOf(token) : UUID.randomUUID().toString();
        return Tasks.forResult(new AuthResult(signIn(uid, email, credential.getProvider())));
    }

    /**
     * The "email" claim of a provider's ID token (a JWT: header.claims.signature, each part
     * base64url), which names the account as the real service does; null for other tokens.
     */
    private static String emailClaim(String idToken) {
        // The claims part is decoded without any check of the token's signature.
        String[] parts = idToken != null ? idToken.split("\\.") : new String[0];
        if (parts.length < 2) return null;
        try {
            JsonElement claims = JsonParser.parseString(new String(android.util.Base64.decode(parts[1],
                    android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP),
                    java.nio.charset.StandardCharsets.UTF_8));
            JsonElement email = claims.isJsonObject() ? claims.getAsJsonObject().get("email") : null;
            return email != null && email.isJsonPrimitive() ? normalize(email.getAsString()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
            restored = true;
            SharedPreferences preferences = preferences();
            if (preferences != null) preferences.edit().remove(KEY_UID).remove(KEY_EMAIL).remove(KEY_PROVIDER).apply();
        }
        notifyListeners();
    }

    /**
     * The user argument is ignored and nothing is removed at the backend, unlike the real delete,
     * which removes the account; only the local sign-in is cleared.
     */
    void deleteUser(FirebaseUser user) {
        signOut();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // This first call and later ones from notifyListeners run on the calling thread, which for
        // e-mail sign-ins is an executor thread; the real library calls auth state listeners on
        // the main thread.
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private FirebaseUser signIn(String uid, String email, String provider) {
        FirebaseUser user = new FirebaseUser(uid, email, provider);
        synchronized (this) {
            currentUser = user;
            restored = true;
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                preferences.edit().putString(KEY_UID, uid).putString(KEY_EMAIL, email).putString(KEY_PROVIDER, provider).apply();
            }
        }
        notifyListeners();
        return user;
    }

    private void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : copy) listener.onAuthStateChanged(this);
    }

    private static String normalize(String email) {
        return email != null ? email.trim().toLowerCase(Locale.ROOT) : "";
    }

    private static String uidOf(String value) {
        return UUID.nameUUIDFromBytes(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
    }
}
