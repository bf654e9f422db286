/*
 * Builds a stored event from three JSON:API event shapes and fills more fields the richer the
 * shape is. Every shape gives the name, picture, gathering type and location. Midi summaries add
 * the event type and app, and full events add the home layout, pass type and uid.
 * successfullyLoaded is not read from the response and changes only through its setter. Two events
 * are equal when their ids match.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.EventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.base.BaseMidiEventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.base.BaseMiniEventJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A stored event. Built from the "events" resource (full) or the "midi_events" summary; a summary
 * leaves the full-only fields (home layout, pass type, uid) empty.
 */
@RealmClass
public class Event implements RealmModel {

    /**
     * Holds -1 until fromJsonApi or setId assigns an id.
     */
    @PrimaryKey
    private long id = -1;
    private String name;
    private String pictureUrl;
    private String gatheringType;
    private String eventType;
    private String homeLayout;
    private String passType;
    private String uid;
    @Nullable
    private EventLocation eventLocation;
    @Nullable
    private EventApp eventApp;
    /**
     * Set once every part of the event (components and their content) has been fetched and
     * stored.
     */
    private boolean successfullyLoaded;

    public Event() {
    }
    /**
     * Returns null for a null input or an id that does not parse. The two instanceof checks are
     * independent rather than else-if, so an input that matches both types gets both sets of
     * fields. Fields from a shape the input does not match stay null.
     */
    public static Event fromJsonApi(@Nullable BaseMiniEventJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Event event = new Event();
        event.id = id;
        event.name = jsonApi.getName();
        event.pictureUrl = jsonApi.getPictureUrl();
        event.gatheringType = jsonApi.getGatheringType();
        event.eventLocation = jsonApi.getEventLocation();
        if (jsonApi instanceof BaseMidiEventJsonApi) {
            BaseMidiEventJsonApi midi = (BaseMidiEventJsonApi) jsonApi;
            event.eventType = midi.getEventType();
            event.eventApp = midi.getEventApp();
        }
        if (jsonApi instanceof EventJsonApi) {
            EventJsonApi full = (EventJsonApi) jsonApi;
            event.homeLayout = full.getHomeLayout();
            event.passType = full.getPassType();
            event.uid = full.getUid();
        }
        return event;
    }

    /**
     * Accepts any mix of the shapes and keeps the input order. It drops nulls and failed ids, and
     * a null input gives an empty list.
     */
    public static List<Event> fromJsonApi(@Nullable Iterable<? extends BaseMiniEventJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Event::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getGatheringType() {
        return gatheringType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getHomeLayout() {
        return homeLayout;
    }
    public String getPassType() {
        return passType;
    }

    public String getUid() {
        return uid;
    }
    public EventLocation getEventLocation() {
        return eventLocation;
    }
    public EventApp getEventApp() {
        return eventApp;
    }

    public boolean isSuccessfullyLoaded() {
        return successfullyLoaded;
    }

    /**
     * fromJsonApi never sets this flag, so a freshly converted event reads false until this is
     * called.
     */
    public void setSuccessfullyLoaded(boolean successfullyLoaded) {
        this.successfullyLoaded = successfullyLoaded;
    }

    /**
     * Events are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        return id == ((Event) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Event{id=" + id + ", name='" + name + "'}";
    }
}
