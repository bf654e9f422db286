package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A social account the event follows ("social_accounts"): type_id as for profile accounts and
 * the handle or address in detail.
 */
@JsonApi(type = "social_accounts")
public class SocialAccountJsonApi extends Resource {
    private static final long serialVersionUID = 9868079601337L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    @Json(name = "type_id")
    private int typeId;
    private String detail;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getDetail() {
        return detail;
    }
}
