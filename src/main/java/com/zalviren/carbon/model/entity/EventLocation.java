/*
 * Holds an event's place and time as a Realm object embedded in its event, with no key of its own.
 * fromJsonApi builds it by copying the JSON:API location field by field.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.EventLocationJsonApi;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Embedded in its event: place, coordinates, timezone, and start and end in epoch seconds.
 */
@RealmClass(embedded = true)
public class EventLocation implements RealmModel {

    private String name;
    private String address;
    /**
     * The coordinates stay the strings the response sent, and nothing here parses or checks them.
     */
    private String latitude;
    private String longitude;
    private String timezone;
    /**
     * Boxed so that a missing start or end stays null instead of becoming 0. Callers must check
     * for null before unboxing.
     */
    private Long startTime;
    private Long endTime;

    public EventLocation() {
    }

    /**
     * A null input gives null; otherwise every field is copied as is.
     */
    public static EventLocation fromJsonApi(@Nullable EventLocationJsonApi jsonApi) {
        if (jsonApi == null) return null;
        EventLocation location = new EventLocation();
        location.name = jsonApi.getName();
        location.address = jsonApi.getAddress();
        location.latitude = jsonApi.getLatitude();
        location.longitude = jsonApi.getLongitude();
        location.timezone = jsonApi.getTimezone();
        location.startTime = jsonApi.getStartTime();
        location.endTime = jsonApi.getEndTime();
        return location;
    }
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
