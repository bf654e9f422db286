package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * What the sign-in screen does next for an address: sign up (is_signup) or sign in, and with
 * which provider the address is registered. continue_flow is "sign-up" or "sign-in"; custom_token
 * is set for Webex users.
 */
@JsonApi(type = "continue_flows")
public class ContinueFlowJsonApi extends Resource {

    @Json(name = "is_signup")
    private boolean signup;

    @Json(name = "provider_type")
    private String providerType;

    @Json(name = "continue_flow")
    private String continueFlow;

    @Json(name = "custom_token")
    private String customToken;

    public boolean isSignup() {
        return signup;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getContinueFlow() {
        return continueFlow;
    }

    public String getCustomToken() {
        return customToken;
    }
}
