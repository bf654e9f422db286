/*
 * Response envelope parsed by Gson that holds meta, an error and a token read from firebase_token.
 * It also turns them into display text. Message and title lookups fall back step by step to
 * localized default strings from resources.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Error;
import com.zalviren.carbon.model.entity.Meta;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.helper.ResourceHelper;

public class BaseResponse implements BaseResponseModel {

    private Meta meta;
    private Error error;

    @SerializedName("firebase_token")
    private String token;

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public String getRetCode() {
        return meta.getRetCode();
    }

    @Override
    public String getRetMessage() {
        // Tries the meta message, then the error message, then default_error_message. For example,
        // a null meta message with an error message of "Not found" returns "Not found".
        String msg = meta.getRetMessage();
        if (msg == null) {
            Error error = getError();
            if (error != null)
                msg = error.getErrorMessage();
        }

        if (msg == null) {
            msg = ResourceHelper.getString(R.string.default_error_message);
        }

        return msg;
    }

    @Override
    public String getRetTitle() {
        // Takes the title from the error when one exists. If that yields null, the
        // default_error_title resource is used.
        String title = error != null ? error.getTitle() : null;
        if (title == null) {
            Error error = getError();

            if (error != null)
                title = error.getTitle();
        }

        if (title == null) {
            title = ResourceHelper.getString(R.string.default_error_title);
        }

        return title;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
