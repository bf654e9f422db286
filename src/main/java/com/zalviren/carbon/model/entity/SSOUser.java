package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user handed back by the single sign-on page, read with Gson from the JSON it posts:
 * {"uid": ..., "email": ..., "id_token": ...}.
 */
public class SSOUser {

    private String uid;
    private String email;
    @SerializedName("id_token")
    private String idToken;

    public SSOUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
