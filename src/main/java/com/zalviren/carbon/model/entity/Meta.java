package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The "meta" object of a plain JSON response: the result code and an optional message, e.g.
 * {"ret_code": "200", "ret_message": null}.
 */
public class Meta {

    @SerializedName("ret_code")
    private String retCode;
    @SerializedName("ret_message")
    private String retMessage;

    public Meta() {
    }

    public Meta(String retCode, String retMessage) {
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }
}
