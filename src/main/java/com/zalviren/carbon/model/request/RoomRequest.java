package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a shake: where the user shook the phone, so the server can put everyone shaking
 * nearby in one room.
 */
@JsonApi(type = "rooms")
public class RoomRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "latitude")
    private double latitude;
    @Json(name = "longitude")
    private double longitude;

    public RoomRequest() {
    }

    public RoomRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
