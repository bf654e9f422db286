package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Access material for the chat document store: a token for signing in to it and the key that
 * encrypts message bodies.
 */
@JsonApi(type = "firestore_tokens")
public class FirestoreTokenJsonApi extends Resource {

    @Json(name = "token")
    private String token;

    @Json(name = "encryption_key")
    private String encryptionKey;

    public String getToken() {
        return token;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }
}
