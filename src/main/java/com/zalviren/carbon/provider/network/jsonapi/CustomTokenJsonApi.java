package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A custom token minted by the server for signing in to the sign-in service.
 */
@JsonApi(type = "custom_tokens")
public class CustomTokenJsonApi extends Resource {

    @Json(name = "token")
    private String token;

    public String getToken() {
        return token;
    }
}
