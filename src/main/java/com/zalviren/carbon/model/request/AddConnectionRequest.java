package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that asks for a connection, either with a user (by id) or through the connection code
 * of someone's profile (e.g. scanned from their QR code). The other value is null.
 */
@JsonApi(type = "connections")
public class AddConnectionRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "user_id")
    private Long userId;
    @Json(name = "connection_code")
    private String connectionCode;

    public AddConnectionRequest() {
    }

    public AddConnectionRequest(Long userId, String connectionCode) {
        this.userId = userId;
        this.connectionCode = connectionCode;
    }

    public Long getUserId() {
        return userId;
    }

    public String getConnectionCode() {
        return connectionCode;
    }
}
