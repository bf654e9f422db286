package com.drarerex.frame.provider.network.error.exception;

import java.io.IOException;

/**
 * A request was not sent because the device has no network connection.
 */
public class NoConnectionException extends IOException {

    public static final String DEFAULT_MESSAGE = "No internet connection. Please check your connection and try again.";

    public NoConnectionException() {
        super(DEFAULT_MESSAGE);
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
