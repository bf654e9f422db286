package com.zalviren.carbon.provider.network.jsonapi;

import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The signed-in user as the user endpoints return it. token is the API session token, sent back
 * as the Authorization header.
 */
@JsonApi(type = "users")
public class UserJsonApi extends Resource {

    @Json(name = "email")
    private String email;

    @Json(name = "token")
    private String token;

    @Json(name = "sign_in_provider")
    private String signInProvider;

    @Json(name = "profile")
    private HasOne<ProfileJsonApi> profile;

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getSignInProvider() {
        return signInProvider;
    }

    /**
     * The included profile, or null when the document does not include it.
     */
    public ProfileJsonApi getProfileJsonApi() {
        return profile != null ? profile.get(getDocument()) : null;
    }
}
