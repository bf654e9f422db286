package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * An attendee group of an event ("groups"), used as a filter lane. "no_lane" marks the pseudo
 * group of attendees without a group (its id is -1 in attendee filters).
 */
@JsonApi(type = "groups")
public class GroupJsonApi extends Resource {
    private static final long serialVersionUID = 5107664238170125561L;

    @Json(name = "event_id")
    private long eventId;
    private String name;
    private String tag;
    private String color;
    private int count;
    @Json(name = "no_lane")
    private boolean noLane;

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public boolean isNoLane() {
        return noLane;
    }
}
