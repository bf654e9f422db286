/*
 * Carries one "video_rooms" resource. Moshi binds the scalar attributes through their @Json names,
 * and the moderators and participants arrive as nested attribute arrays rather than relationships.
 * The getters return the fields as stored. Only the two list getters put an empty list in place of
 * a missing array, so callers can iterate without null checks.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.VideoRoomModerator;
import com.zalviren.carbon.model.entity.VideoRoomParticipant;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A video room of a component ("video_rooms"). status "enabled" lets people join; "full" is set
 * when no one else fits. Moderators and current participants are attribute arrays.
 */
@JsonApi(type = "video_rooms")
public class VideoRoomJsonApi extends Resource {
    private static final long serialVersionUID = 7702937517260831845L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    private String description;
    @Json(name = "picture_url")
    private String pictureUrl;
    private String url;
    @Json(name = "order_value")
    private int orderValue;
    /**
     * Raw status string as sent. Nothing maps it to an enum here, so an unexpected value passes
     * through unchanged.
     */
    private String status;
    private boolean full;
    @Nullable
    private List<VideoRoomModerator> moderators;
    @Nullable
    private List<VideoRoomParticipant> participants;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFull() {
        return full;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes reach this object.
     * Only the null case yields a new, detached empty list.
     */
    public List<VideoRoomModerator> getModerators() {
        return moderators != null ? moderators : new ArrayList<>();
    }

    public List<VideoRoomParticipant> getParticipants() {
        return participants != null ? participants : new ArrayList<>();
    }
}
