/*
 * Answers a proposed meeting with a JSON:API meeting_responses resource holding a single accepted
 * flag.
 */
package com.zalviren.carbon.model.request;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body that accepts or declines a proposed meeting.
 */
@JsonApi(type = "meeting_responses")
public class MeetingRespondRequest extends Resource {
    private static final long serialVersionUID = 1L;

    @Json(name = "accepted")
    private boolean accepted;

    public MeetingRespondRequest() {
    }

    /**
     * True accepts and false declines, and an instance built with the no-argument constructor
     * keeps the default false.
     */
    public MeetingRespondRequest(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
