/*
 * Holds one banner resource as Moshi reads it from a JSON:API document, with @Json mapping the
 * snake_case attribute names onto the fields; the class only exposes getters.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A banner of the event landing carousel ("banners"): picture, name and optional link.
 */
@JsonApi(type = "banners")
public class BannerJsonApi extends Resource {
    private static final long serialVersionUID = 19530719302688L;

    @Json(name = "event_id")
    private long eventId;
    private String name;
    @Json(name = "picture_url")
    private String pictureUrl;
    private String url;
    /**
     * A primitive int, so a missing order_value attribute leaves 0.
     */
    @Json(name = "order_value")
    private int orderValue;

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getOrderValue() {
        return orderValue;
    }
}
