/*
 * Moshi fills the scalar attributes by their snake_case keys. The author's profile is kept as a
 * one-to-one relationship reference and becomes a ProfileJsonApi only when getProfileJsonApi runs,
 * by lookup in the document this post was read from. The class has no setters, so updated counts
 * and flags arrive only with a newly read post.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A wall post ("posts"): caption, optional picture, when it was made (ISO-8601 string), its like
 * and comment counts, whether the signed-in attendee liked or commented it, and the author's
 * attendee id and profile (relationship).
 */
@JsonApi(type = "posts")
public class PostJsonApi extends Resource {
    private static final long serialVersionUID = 2740153396620914471L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    @Json(name = "attendee_id")
    private long attendeeId;
    private String caption;
    @Json(name = "picture_url")
    private String pictureUrl;
    /**
     * Kept as the raw string; nothing here parses the date, so callers must parse it themselves.
     */
    @Json(name = "created_at")
    private String createdAt;
    /**
     * Both counts and the liked and commented flags fall back to 0 and false when their keys are
     * absent.
     */
    @Json(name = "like_count")
    private int likeCount;
    @Json(name = "comment_count")
    private int commentCount;
    private boolean liked;
    private boolean commented;
    @Nullable
    private HasOne<ProfileJsonApi> profile;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public String getCaption() {
        return caption;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isCommented() {
        return commented;
    }
    /**
     * Returns null when the post has no profile relationship, so callers must check before use.
     * Otherwise the profile is looked up through getDocument().
     */
    public ProfileJsonApi getProfileJsonApi() {
        return profile != null ? profile.get(getDocument()) : null;
    }
}
