package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A one-to-one meeting between two users ("meetings"): offered by source_id to target_id (user
 * ids), at start_time (epoch seconds) for duration seconds, at a location, with the signed-in
 * user's note. status is "pending" until answered, then "accepted" or "declined".
 */
@JsonApi(type = "meetings")
public class MeetingJsonApi extends Resource {
    private static final long serialVersionUID = 14620701027897L;

    private String name;
    private String note;
    private String location;
    @Json(name = "start_time")
    private long startTime;
    private long duration;
    @Json(name = "source_id")
    private long sourceId;
    @Json(name = "target_id")
    private long targetId;
    private String status;

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getStatus() {
        return status;
    }
}
