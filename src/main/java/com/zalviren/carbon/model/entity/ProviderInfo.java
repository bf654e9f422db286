package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * How a user signs in: the provider type ("password", "google.com", "linkedin.com", "sso",
 * "webex"), the credential handed to the sign-in service (commonProviderInfo: the password, the
 * Google ID token or the provider's custom token), the provider's user id, and for Google the
 * account.
 */
public class ProviderInfo {

    private final String providerType;
    @Nullable
    private final String commonProviderInfo;
    @Nullable
    private final String uid;
    @Nullable
    private final GoogleSignInAccount googleSignInAccount;

    public ProviderInfo(String providerType, @Nullable String commonProviderInfo, @Nullable String uid) {
        this.providerType = providerType;
        this.commonProviderInfo = commonProviderInfo;
        this.uid = uid;
        this.googleSignInAccount = null;
    }

    /**
     * A Google sign-in: the account and its ID token.
     */
    public ProviderInfo(GoogleSignInAccount googleSignInAccount, @Nullable String idToken) {
        this.providerType = "google.com";
        this.commonProviderInfo = idToken;
        this.uid = googleSignInAccount != null ? googleSignInAccount.getId() : null;
        this.googleSignInAccount = googleSignInAccount;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getCommonProviderInfo() {
        return commonProviderInfo;
    }

    public String getUid() {
        return uid;
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        return googleSignInAccount;
    }

    @Override
    public String toString() {
        return "ProviderInfo{providerType='" + providerType + "', uid='" + uid + "'}";
    }
}
