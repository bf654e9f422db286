/*
 * Maps a JSON:API comments resource onto fields by their JSON keys and exposes them through
 * read-only getters; the profile is resolved on demand from the document the resource was read
 * from.
 */
package com.zalviren.carbon.provider.network.jsonapi;

import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A comment on a wall post. created_at is an ISO-8601 date-time text.
 */
@JsonApi(type = "comments")
public class CommentJsonApi extends Resource {

    @Json(name = "caption")
    private String caption;

    @Json(name = "created_at")
    private String createdAt;

    @Json(name = "attendee_id")
    private long attendeeId;

    @Json(name = "profile")
    private HasOne<ProfileJsonApi> profile;

    public String getCaption() {
        return caption;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public ProfileJsonApi getProfileJsonApi() {
        // Returns null when the resource carried no profile relationship; otherwise the lookup
        // runs against getDocument(), the document this comment belongs to.
        return profile != null ? profile.get(getDocument()) : null;
    }
}
