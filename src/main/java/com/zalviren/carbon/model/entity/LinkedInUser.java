package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The LinkedIn member read with Gson from the LinkedIn user endpoint: {"id": ..., "email": ...}.
 */
public class LinkedInUser {

    @SerializedName("id")
    private String uid;
    private String email;

    public LinkedInUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
