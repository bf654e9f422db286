package com.drarerex.frame.provider.utils.exception;

import java.io.IOException;

import okhttp3.Response;

/**
 * The server refused the request's authentication (e.g. an expired session).
 */
public class AuthException extends IOException {

    private final Response response;

    public AuthException(Response response) {
        super(response != null ? response.code() + " " + response.message() : "Unauthorized");
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
