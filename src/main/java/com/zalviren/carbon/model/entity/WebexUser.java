package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user handed back by the Webex sign-in page, read with Gson from the JSON it posts:
 * {"id": ..., "email": ..., "custom_token": ..., "continue_flow": ...}. continueFlow is
 * "sign-up" for a user without an account yet; the backend fills it and the custom token in.
 */
public class WebexUser {

    private String id;
    private String email;
    @SerializedName("custom_token")
    private String customToken;
    @SerializedName("continue_flow")
    private String continueFlow;

    public WebexUser() {
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getCustomToken() {
        return customToken;
    }

    public void setCustomToken(String customToken) {
        this.customToken = customToken;
    }

    public String getContinueFlow() {
        return continueFlow;
    }

    public void setContinueFlow(String continueFlow) {
        this.continueFlow = continueFlow;
    }
}
