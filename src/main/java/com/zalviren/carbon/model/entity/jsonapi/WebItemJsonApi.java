/*
 * Binds the attributes of a "web_items" resource to fields through Moshi @Json names, and event_id
 * and component_id tie the page to its event and component. The getters return the values
 * unchanged, which are 0 or null when an attribute is missing.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The web page of a web component ("web_items").
 */
@JsonApi(type = "web_items")
public class WebItemJsonApi extends Resource {
    private static final long serialVersionUID = 18622290718791L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    private String url;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
