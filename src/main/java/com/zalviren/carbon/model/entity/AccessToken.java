package com.zalviren.carbon.model.entity;

/**
 * A signed-in user's ID token from the sign-in service, sent to the backend as the bearer token.
 */
public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AccessToken{" + (token == null ? "null" : token.length() + " chars") + "}";
    }
}
