/*
 * Holds the cover and description of an event's app page as a Realm object embedded in its event.
 * It has no id and is stored only as part of that event. fromJsonApi copies both fields unchanged.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.EventAppJsonApi;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Embedded in its event: the cover image and the description (HTML) of the event's app page.
 */
@RealmClass(embedded = true)
public class EventApp implements RealmModel {

    private String coverUrl;
    private String description;

    public EventApp() {
    }
    /**
     * A null input gives null, so an event without app data keeps eventApp null.
     */
    public static EventApp fromJsonApi(@Nullable EventAppJsonApi jsonApi) {
        if (jsonApi == null) return null;
        EventApp eventApp = new EventApp();
        eventApp.coverUrl = jsonApi.getCoverUrl();
        eventApp.description = jsonApi.getDescription();
        return eventApp;
    }
    public String getCoverUrl() {
        return coverUrl;
    }
    public String getDescription() {
        return description;
    }
}
