package com.zalviren.carbon.model.entity.jsonapi;

import com.zalviren.carbon.model.entity.jsonapi.base.BaseAttendeeJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

/**
 * An attendee of an event ("attendees"): the base fields (event, groups, status, visibility,
 * profile) plus the attendee component it is listed in.
 */
@JsonApi(type = "attendees")
public class AttendeeJsonApi extends BaseAttendeeJsonApi {
    private static final long serialVersionUID = 9127446331720984515L;

    @Json(name = "component_id")
    private long componentId;

    public long getComponentId() {
        return componentId;
    }
}
