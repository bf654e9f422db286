package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * An announcement of an announcement component ("announcements"): title, body, the time it was
 * posted (epoch seconds), an optional link and whether it is pinned on the event landing.
 */
@JsonApi(type = "announcements")
public class AnnouncementJsonApi extends Resource {
    private static final long serialVersionUID = 20901147264284L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String title;
    private String body;
    @Json(name = "post_time")
    private long postTime;
    private String url;
    private boolean pinned;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPinned() {
        return pinned;
    }
}
