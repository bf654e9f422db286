package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that registers a profile as an attendee of an event (join true) or takes it off the
 * event again (join false).
 */
@JsonApi(type = "attendees")
public class JoinEventRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "profile_id")
    private long profileId;
    @Json(name = "join")
    private boolean join;

    public JoinEventRequest() {
    }

    public JoinEventRequest(long profileId, boolean join) {
        this.profileId = profileId;
        this.join = join;
    }

    public long getProfileId() {
        return profileId;
    }

    public boolean isJoin() {
        return join;
    }
}
