/*
 * Extends the event summary resource with an event_type attribute and an event_app relationship,
 * and exposes both through BaseMidiEventJsonApiModel. The related app is resolved from the owning
 * document, then mapped by EventApp.fromJsonApi.
 */
package com.zalviren.carbon.model.entity.jsonapi.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.EventApp;
import com.zalviren.carbon.model.entity.jsonapi.EventAppJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;

public class BaseMidiEventJsonApi extends BaseMiniEventJsonApi implements BaseMidiEventJsonApiModel {
    private static final long serialVersionUID = 7186572023385106461L;

    @Json(name = "event_app")
    @Nullable
    private HasOne<EventAppJsonApi> eventAppRelation;
    @Json(name = "event_type")
    private String eventType;

    @Override
    @Nullable
    public EventApp getEventApp() {
        return EventApp.fromJsonApi(getEventAppJsonApi());
    }

    @Nullable
    public EventAppJsonApi getEventAppJsonApi() {
        // Gives null when the payload had no event_app relationship, and getEventApp hands that
        // null straight to EventApp.fromJsonApi.
        return eventAppRelation != null ? eventAppRelation.get(getDocument()) : null;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
