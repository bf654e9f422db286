/*
 * Holds the event app resource as Moshi reads it, mapping cover_url onto coverUrl; it offers
 * getters only and does no conversion.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The event's app page ("event_apps"): cover image and description (HTML).
 */
@JsonApi(type = "event_apps")
public class EventAppJsonApi extends Resource {
    private static final long serialVersionUID = 1940263715023366154L;

    @Json(name = "cover_url")
    private String coverUrl;
    /**
     * Returned unchanged, markup included.
     */
    private String description;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }
}
