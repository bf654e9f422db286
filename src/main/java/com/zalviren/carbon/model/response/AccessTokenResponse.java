package com.zalviren.carbon.model.response;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * LinkedIn's OAuth token answer ({"access_token": ..., "expires_in": seconds}).
 */
public class AccessTokenResponse {

    @SerializedName("access_token")
    @Json(name = "access_token")
    private String accessToken;

    @SerializedName("expires_in")
    @Json(name = "expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    /** Lifetime of the token in seconds. */
    public long getExpiresIn() {
        return expiresIn;
    }
}
