/*
 * Builds a wall post from its resource, including the author's profile, which Profile.fromJsonApi
 * converts with its connection so the author's friend and pending flags come along. The like and
 * comment counts and the liked and commented flags have setters, so a like or a comment can be
 * shown before the post is loaded again. Identity is the id alone, and toString prints only the id
 * and the author.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.PostJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A wall post: the author (attendee id and profile), caption, optional picture, creation time
 * (ISO-8601 string), like and comment counts and whether the signed-in attendee liked or commented
 * it.
 */
@RealmClass
public class Post implements RealmModel {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private long attendeeId;
    @Nullable
    private String caption;
    @Nullable
    private String pictureUrl;
    @Nullable
    private String createdAt;
    private int likeCount;
    private int commentCount;
    private boolean liked;
    private boolean commented;
    @Nullable
    private Profile profile;

    public Post() {
    }
    public static Post fromJsonApi(@Nullable PostJsonApi jsonApi) {
        // A missing resource, or an id that EntitySupport.toId turns into null, gives null and no
        // post.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Post post = new Post();
        post.id = id;
        post.eventId = jsonApi.getEventId();
        post.componentId = jsonApi.getComponentId();
        post.attendeeId = jsonApi.getAttendeeId();
        post.caption = jsonApi.getCaption();
        post.pictureUrl = jsonApi.getPictureUrl();
        post.createdAt = jsonApi.getCreatedAt();
        post.likeCount = jsonApi.getLikeCount();
        post.commentCount = jsonApi.getCommentCount();
        post.liked = jsonApi.isLiked();
        post.commented = jsonApi.isCommented();
        // Null when the resource has no profile or the profile's id converts to null, so
        // getProfile can return null.
        post.profile = Profile.fromJsonApi(jsonApi.getProfileJsonApi());
        return post;
    }

    public static List<Post> fromJsonApi(@Nullable Iterable<? extends PostJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Post::fromJsonApi);
    }

    public long getId() {
        return id;
    }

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

    /**
     * The count and the flag are separate fields: showing a new like means setting liked to true
     * and raising likeCount, for example from 4 to 5.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Setting commented does not touch commentCount; each must be set on its own.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }
    public Profile getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Post)) return false;
        // Ids only, so a copy with updated counts still equals the stored post.
        return id == ((Post) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Post{id=" + id + ", attendeeId=" + attendeeId + "}";
    }
}
