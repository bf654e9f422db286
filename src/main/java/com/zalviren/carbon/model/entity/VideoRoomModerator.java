package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A moderator of a video room: the moderator's attendee id and, when known, user id. Read from
 * the "moderators" attribute array of a video room.
 */
@RealmClass(embedded = true)
public class VideoRoomModerator implements RealmModel {

    private long id;
    @Json(name = "user_id")
    @Nullable
    private Long userId;

    public VideoRoomModerator() {
    }

    public long getId() {
        return id;
    }
    public Long getUserId() {
        return userId;
    }
}
