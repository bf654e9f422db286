/*
 * Holds an immutable comment on a wall post, set once through the constructor. Equality and the
 * hash code depend only on the comment id.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

/**
 * A comment on a wall post: the author (attendee id and profile), the text and when it was made
 * (ISO-8601 string).
 */
public class Comment {

    private final long id;
    private final long postId;
    private final long attendeeId;
    @Nullable
    private final String caption;
    @Nullable
    private final String createdAt;
    @Nullable
    private final Profile profile;

    /**
     * caption, createdAt and profile may each be null. The getters pass a null on unchanged, so
     * callers must check before using them.
     */
    public Comment(long id, long postId, long attendeeId, @Nullable String caption,
                   @Nullable String createdAt, @Nullable Profile profile) {
        this.id = id;
        this.postId = postId;
        this.attendeeId = attendeeId;
        this.caption = caption;
        this.createdAt = createdAt;
        this.profile = profile;
    }

    public long getId() {
        return id;
    }

    public long getPostId() {
        return postId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }
    public String getCaption() {
        return caption;
    }
    public String getCreatedAt() {
        return createdAt;
    }
    public Profile getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        return id == ((Comment) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
