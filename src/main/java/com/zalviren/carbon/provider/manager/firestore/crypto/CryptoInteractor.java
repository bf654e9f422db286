/*
 * initialize must complete before encrypt or decrypt, which throw while no key is loaded. It
 * fetches the key over the FirestoreService and folds any failure into an empty result. loadKey
 * then chooses the key and stores it in the preferences under the instance lock. encrypt and
 * decrypt synchronize on the same instance and read the key set there; each sealed value carries
 * its own random nonce, so decrypt needs only the key and the Base64 string.
 */
package com.zalviren.carbon.provider.manager.firestore.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.jsonapi.FirestoreTokenJsonApi;
import com.zalviren.carbon.provider.network.service.FirestoreService;
import com.drarerex.frame.provider.helper.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The key that encrypts chat message bodies in the chat store. A signed-in user gets it from the
 * backend with the store's sign-in token; it is kept in the app's private preferences, so it is at
 * hand offline too. Without a backend key a 256-bit AES key is made on the device. Texts are
 * sealed with AES-GCM; the sealed form is the Base64 of the 12-byte nonce followed by the cipher
 * text.
 */
public class CryptoInteractor {

    private static final String PREFS = "carbon_crypto";
    private static final String KEY_SECRET = "secret_key";
    private static final int NONCE_LENGTH = 12;
    /**
     * Full 16-byte authentication tag, which doFinal appends after the cipher text.
     */
    private static final int TAG_BITS = 128;

    private static final String TAG = "CryptoInteractor";

    private final SecureRandom random = new SecureRandom();
    private final Single<FirestoreService> firestoreServiceSingle;
    /**
     * Set by loadKey; null until initialize has completed.
     */
    private SecretKey secretKey;

    public CryptoInteractor(Single<FirestoreService> firestoreServiceSingle) {
        this.firestoreServiceSingle = firestoreServiceSingle;
    }

    /**
     * Loads the key: the backend's for a signed-in user, else the stored one, else a new device
     * key.
     */
    public Completable initialize(Context context) {
        return fetchBackendKey()
                .onErrorReturn(error -> {
                    Logger.e(TAG, "initialize: backend key not available", error);
                    return "";
                })
                .flatMapCompletable(backendKey -> Completable.fromAction(() -> loadKey(context, backendKey)));
    }

    private Single<String> fetchBackendKey() {
        String token = SessionManager.getInstance().getToken();
        // Without a stored session token the backend is not asked at all.
        if (token == null || token.isEmpty()) return Single.just("");
        return firestoreServiceSingle
                .flatMap(service -> service.getFirestoreToken().singleOrError())
                .map(document -> {
                    FirestoreTokenJsonApi tokenJsonApi = document.get();
                    String key = tokenJsonApi != null ? tokenJsonApi.getEncryptionKey() : null;
                    return key != null ? key : "";
                });
    }

    private void loadKey(Context context, String backendKey) throws GeneralSecurityException {
        synchronized (this) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!backendKey.isEmpty()) {
                byte[] keyBytes = Base64.decode(backendKey, Base64.DEFAULT);
                // Only 16, 24 or 32 bytes, the AES key sizes, are accepted; any other length is
                // logged and ignored.
                if (keyBytes.length == 16 || keyBytes.length == 24 || keyBytes.length == 32) {
                    secretKey = new SecretKeySpec(keyBytes, "AES");
                    // A usable backend key replaces any key already loaded and is stored for
                    // offline use.
                    preferences.edit().putString(KEY_SECRET, Base64.encodeToString(keyBytes, Base64.NO_WRAP)).apply();
                    return;
                }
                Logger.w(TAG, "loadKey: backend key has an unusable length " + keyBytes.length);
            }
            // A key already in memory is kept when no usable backend key came.
            if (secretKey != null) return;
            String stored = preferences.getString(KEY_SECRET, null);
            if (stored != null) {
                secretKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            } else {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256, random);
                // A new 256-bit key from the shared SecureRandom is stored at once so later starts
                // reuse it.
                secretKey = generator.generateKey();
                preferences.edit().putString(KEY_SECRET, Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP)).apply();
            }
        }
    }

    public boolean isInitialized() {
        return secretKey != null;
    }

    public synchronized String encrypt(String plainText) throws GeneralSecurityException {
        if (secretKey == null) throw new GeneralSecurityException("CryptoInteractor is not initialized");
        byte[] nonce = new byte[NONCE_LENGTH];
        // A fresh nonce per call, so the same text sealed twice gives different results.
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] output = new byte[NONCE_LENGTH + sealed.length];
        System.arraycopy(nonce, 0, output, 0, NONCE_LENGTH);
        System.arraycopy(sealed, 0, output, NONCE_LENGTH, sealed.length);
        // For "hello": 5 cipher bytes plus the 16-byte tag make 21, and with the nonce 33 bytes,
        // which Base64 writes as 44 characters.
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }

    public synchronized String decrypt(String sealedText) throws GeneralSecurityException {
        if (secretKey == null) throw new GeneralSecurityException("CryptoInteractor is not initialized");
        byte[] input = Base64.decode(sealedText, Base64.NO_WRAP);
        // Input no longer than the nonce holds no cipher text and is rejected before the cipher is
        // set up.
        if (input.length <= NONCE_LENGTH) throw new GeneralSecurityException("Sealed text too short");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, input, 0, NONCE_LENGTH));
        // doFinal checks the tag and throws a GeneralSecurityException subclass if the text was
        // altered or sealed with another key.
        byte[] plain = cipher.doFinal(input, NONCE_LENGTH, input.length - NONCE_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
