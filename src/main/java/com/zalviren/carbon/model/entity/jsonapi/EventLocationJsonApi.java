/*
 * Holds an event location resource parsed by Moshi and returns its attributes unchanged through
 * getters.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Where and when an event takes place ("event_locations"). Times are epoch seconds.
 */
@JsonApi(type = "event_locations")
public class EventLocationJsonApi extends Resource {
    private static final long serialVersionUID = 8203151675521694622L;

    private String name;
    private String address;
    /**
     * Both coordinates arrive as strings, so callers parse them into numbers themselves.
     */
    private String latitude;
    private String longitude;
    private String timezone;
    /**
     * startTime and endTime are boxed Longs, so a missing start_time or end_time stays null
     * instead of 0; check for null before unboxing.
     */
    @Json(name = "start_time")
    private Long startTime;
    @Json(name = "end_time")
    private Long endTime;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
