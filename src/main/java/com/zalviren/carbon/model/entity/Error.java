package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The error of a failed response: type (1 = fatal, the request failed), a title and a message.
 * Read with Gson from the "error" object of a plain JSON response
 * ({"type": 1, "title": ..., "message": ...}) or built from a JSON:API error.
 * (Shares its simple name with java.lang.Error; other code names it by its full name.)
 */
public class Error {

    public static final int TYPE_FATAL = 1;

    private int type;
    private String title;
    @SerializedName("message")
    private String errorMessage;

    public Error() {
    }

    public Error(int type, String title, String errorMessage) {
        this.type = type;
        this.title = title;
        this.errorMessage = errorMessage;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "Error{type=" + type + ", title='" + title + "', message='" + errorMessage + "'}";
    }
}
