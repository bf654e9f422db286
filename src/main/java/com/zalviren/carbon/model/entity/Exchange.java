package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * What was exchanged with a connection at one event: the signed-in user's note. Read from the
 * "exchanges" attribute array of a connection.
 */
@RealmClass(embedded = true)
public class Exchange implements RealmModel {

    @Json(name = "event_id")
    private long eventId;
    private String note;

    public Exchange() {
    }

    public long getEventId() {
        return eventId;
    }

    public String getNote() {
        return note;
    }
}
