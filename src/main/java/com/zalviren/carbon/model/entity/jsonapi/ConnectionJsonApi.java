/*
 * Holds a connection resource that Moshi reads from a JSON:API document. Flags and ids arrive as
 * attributes, exchanges as an attribute array, and the profile and shared events as relationships.
 * The relationship getters resolve their links against the owning document. The list getters fall
 * back to a new empty list when the payload lacks the array or relationship, so callers can loop
 * without null checks.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Exchange;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The signed-in user's connection with another user ("connections"). "pending" until the other
 * side accepts, "friend" once accepted; "source_myself" when the signed-in user asked.
 * connected_at is the time the request was made, as an ISO-8601 string.
 */
@JsonApi(type = "connections")
public class ConnectionJsonApi extends Resource {
    private static final long serialVersionUID = 2259706193428881027L;

    private boolean pending;
    private boolean friend;
    @Json(name = "source_myself")
    private boolean sourceMyself;
    private boolean bookmarked;
    @Json(name = "connected_at")
    private String connectedAt;
    @Json(name = "has_meeting")
    private boolean hasMeeting;
    @Json(name = "user_id")
    private long userId;
    @Json(name = "user_email")
    private String userEmail;
    @Nullable
    private List<Exchange> exchanges;
    @Nullable
    private HasOne<ProfileJsonApi> profile;
    @Json(name = "events_together")
    @Nullable
    private HasMany<MidiEventJsonApi> eventsTogether;

    public boolean isPending() {
        return pending;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isSourceMyself() {
        return sourceMyself;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public String getConnectedAt() {
        return connectedAt;
    }

    public boolean hasMeeting() {
        return hasMeeting;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public List<Exchange> getExchanges() {
        // When the array is absent this is a new list on each call, so adding to it changes
        // nothing held here.
        return exchanges != null ? exchanges : new ArrayList<>();
    }
    public ProfileJsonApi getProfileJsonApi() {
        // Null when the payload has no profile relationship; otherwise the profile is looked up in
        // the owning document.
        return profile != null ? profile.get(getDocument()) : null;
    }

    public List<MidiEventJsonApi> getEventsTogetherJsonApi() {
        // Gives an empty list, not null, when the events_together relationship is missing.
        return eventsTogether != null ? eventsTogether.get(getDocument()) : new ArrayList<>();
    }
}
