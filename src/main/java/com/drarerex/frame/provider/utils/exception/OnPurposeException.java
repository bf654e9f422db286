package com.drarerex.frame.provider.utils.exception;

/**
 * An error raised on purpose to show its title and message to the user, e.g. a refusal from the
 * server.
 */
public class OnPurposeException extends RuntimeException {

    private final String retCode;
    private final String title;
    private Object payload;

    public OnPurposeException() {
        this(null, null, null);
    }

    public OnPurposeException(String message) {
        this(null, null, message);
    }

    public OnPurposeException(String retCode, String title, String message) {
        super(message);
        this.retCode = retCode;
        this.title = title;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return data attached for whoever handles the error, e.g. what to retry
     */
    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
