/*
 * Builds a JSON:API meetings resource that proposes a meeting to one user inside an existing
 * conversation. It carries the meeting's name, location and time zone name, its start as epoch
 * milliseconds and its length in milliseconds. All values are set once through the full
 * constructor and are only read afterwards; no setters exist.
 */
package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body of a meeting proposal to a user in a conversation. Times are epoch milliseconds, the
 * duration is in milliseconds.
 */
@JsonApi(type = "meetings")
public class MeetingOfferRequest extends Resource {
    private static final long serialVersionUID = 1L;

    /**
     * The invitee's id is named userId in Java but is written under the key target_id, so renaming
     * the field does not change the wire format.
     */
    @Json(name = "target_id")
    private long userId;
    @Json(name = "conversation_id")
    private String conversationId;
    @Json(name = "name")
    private String name;
    @Json(name = "start_time")
    private long startTime;
    @Json(name = "duration")
    private long duration;
    @Json(name = "location")
    private String location;
    /**
     * The time zone is sent as a plain string next to the epoch start, and the constructor
     * validates none of its arguments.
     */
    @Json(name = "timezone")
    private String timezone;

    public MeetingOfferRequest() {
    }

    public MeetingOfferRequest(long userId, String conversationId, String name, long startTime, long duration,
                               String location, String timezone) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.name = name;
        this.startTime = startTime;
        this.duration = duration;
        this.location = location;
        this.timezone = timezone;
    }

    public long getUserId() {
        return userId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocation() {
        return location;
    }

    public String getTimezone() {
        return timezone;
    }
}
