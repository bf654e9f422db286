package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * What the signed-in attendee has with one session ("session_exchanges"): whether it is in their
 * agenda, their note and their reminder (minutes before the start, 0 for none).
 */
@JsonApi(type = "session_exchanges")
public class SessionExchangeJsonApi extends Resource {
    private static final long serialVersionUID = 3012846648510447762L;

    @Json(name = "session_id")
    private long sessionId;
    private boolean attending;
    private String note;
    private int reminder;

    public long getSessionId() {
        return sessionId;
    }

    public boolean isAttending() {
        return attending;
    }

    public String getNote() {
        return note;
    }

    public int getReminder() {
        return reminder;
    }
}
