package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that asks the server to send the user's connections to an email address.
 */
@JsonApi(type = "connection_exports")
public class ExportConnectionRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "email")
    private String email;

    public ExportConnectionRequest() {
    }

    public ExportConnectionRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
