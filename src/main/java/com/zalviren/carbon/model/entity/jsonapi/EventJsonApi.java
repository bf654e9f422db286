package com.zalviren.carbon.model.entity.jsonapi;

import com.zalviren.carbon.model.entity.jsonapi.base.BaseMidiEventJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

/**
 * The full event resource ("events"): the midi fields plus the landing layout, the pass type and
 * the event's public uid.
 */
@JsonApi(type = "events")
public class EventJsonApi extends BaseMidiEventJsonApi {
    private static final long serialVersionUID = 3482610950284417301L;

    @Json(name = "home_layout")
    private String homeLayout;
    @Json(name = "pass_type")
    private String passType;
    private String uid;

    public String getHomeLayout() {
        return homeLayout;
    }

    public String getPassType() {
        return passType;
    }

    public String getUid() {
        return uid;
    }
}
