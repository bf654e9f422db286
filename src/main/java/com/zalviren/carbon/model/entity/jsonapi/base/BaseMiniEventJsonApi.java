/*
 * Holds an event summary resource with name, picture URL and gathering type as plain attributes
 * and the event location as a to-one relationship. Reading the location resolves the relationship
 * against this resource's document and then maps it to an EventLocation model.
 * BaseMidiEventJsonApi extends this class, so any change here also reaches that subclass.
 */
package com.zalviren.carbon.model.entity.jsonapi.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.jsonapi.EventLocationJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.Resource;

public class BaseMiniEventJsonApi extends Resource implements BaseMiniEventJsonApiModel {
    private static final long serialVersionUID = 5776687160707612937L;

    /**
     * Nullable because a payload may omit event_location. Both location getters check it before
     * resolving.
     */
    @Json(name = "event_location")
    @Nullable
    private HasOne<EventLocationJsonApi> eventLocationRelation;
    @Json(name = "gathering_type")
    private String gatheringType;
    private String name;
    @Json(name = "picture_url")
    private String pictureUrl;

    @Override
    @Nullable
    public EventLocation getEventLocation() {
        return EventLocation.fromJsonApi(getEventLocationJsonApi());
    }

    @Nullable
    public EventLocationJsonApi getEventLocationJsonApi() {
        // Resolution goes through getDocument(), so the location is found only when it was
        // included in the same parsed document. An absent relationship gives null.
        return eventLocationRelation != null ? eventLocationRelation.get(getDocument()) : null;
    }

    @Override
    public String getGatheringType() {
        return gatheringType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setGatheringType(String gatheringType) {
        this.gatheringType = gatheringType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
