package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * What the signed-in attendee did on a wall ("wall_attendee_specifics"): the posts they liked and
 * the posts they commented.
 */
@JsonApi(type = "wall_attendee_specifics")
public class WallAttendeeSpecificJsonApi extends Resource {
    private static final long serialVersionUID = 6608143319587202145L;

    @Json(name = "liked_post_ids")
    @Nullable
    private List<Long> likedPostIds;
    @Json(name = "commented_post_ids")
    @Nullable
    private List<Long> commentedPostIds;

    public List<Long> getLikedPostIds() {
        return likedPostIds != null ? likedPostIds : new ArrayList<>();
    }

    public List<Long> getCommentedPostIds() {
        return commentedPostIds != null ? commentedPostIds : new ArrayList<>();
    }
}
