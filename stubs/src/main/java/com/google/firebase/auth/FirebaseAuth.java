// Stand-in for Firebase Auth (sign-in service, not served): accounts live on the device. E-mail
// accounts are created on sign-up and checked on sign-in; custom tokens and provider credentials
// sign in the user they name. The signed-in user is kept in the app's preferences, so it
// survives a restart like the real service.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    private static final String PREFS = "stub_firebase_auth";
    private static final String KEY_UID = "current_uid";
    private static final String KEY_EMAIL = "current_email";
    private static final String KEY_PROVIDER = "current_provider";
    private static final String KEY_PASSWORD_PREFIX = "password_";

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;
    private boolean restored;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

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
        String key = normalize(email);
        if (key.isEmpty() || password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The password must be 6 characters long or more."));
        }
        SharedPreferences preferences = preferences();
        if (preferences != null) preferences.edit().putString(KEY_PASSWORD_PREFIX + key, password).apply();
        return Tasks.forResult(new AuthResult(signIn(uidOf(key), key, "password")));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        SharedPreferences preferences = preferences();
        String stored = preferences != null ? preferences.getString(KEY_PASSWORD_PREFIX + key, null) : null;
        if (key.isEmpty() || password == null || password.isEmpty() || (stored != null && !stored.equals(password))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        if (stored == null && preferences != null) preferences.edit().putString(KEY_PASSWORD_PREFIX + key, password).apply();
        return Tasks.forResult(new AuthResult(signIn(uidOf(key), key, "password")));
    }

    /**
     * Signs in the user a custom token names: "uid" or "uid:email" (an e-mail address alone names
     * that account).
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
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
        String token = credential.getIdToken() != null ? credential.getIdToken() : credential.getAccessToken();
        String uid = token != null ? uidOf(token) : UUID.randomUUID().toString();
        return Tasks.forResult(new AuthResult(signIn(uid, null, credential.getProvider())));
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

    void deleteUser(FirebaseUser user) {
        SharedPreferences preferences = preferences();
        if (preferences != null && user.getEmail() != null) {
            preferences.edit().remove(KEY_PASSWORD_PREFIX + normalize(user.getEmail())).apply();
        }
        signOut();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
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
