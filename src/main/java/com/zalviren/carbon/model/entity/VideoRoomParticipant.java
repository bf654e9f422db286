package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Someone in a video room, as shown in the room list (avatar) and the participant list. Read from
 * the "participants" attribute array of a video room, or built from the people in a call. A
 * "more holder" is the placeholder cell that counts the participants not shown.
 */
@RealmClass(embedded = true)
public class VideoRoomParticipant implements RealmModel, AttendeeItem {

    private long id;
    @Json(name = "user_id")
    @Nullable
    private Long userId;
    @Json(name = "profile_id")
    @Nullable
    private Long profileId;
    @Json(name = "picture_url")
    @Nullable
    private String pictureUrl;
    private boolean moreHolder;

    public VideoRoomParticipant() {
    }

    public VideoRoomParticipant(boolean moreHolder) {
        this.moreHolder = moreHolder;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public Long getUserId() {
        return userId;
    }

    public void setUserId(@Nullable Long userId) {
        this.userId = userId;
    }
    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(@Nullable Long profileId) {
        this.profileId = profileId;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(@Nullable String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isMoreHolder() {
        return moreHolder;
    }

    /**
     * The stored profile with profileId; when none is stored, a card with just the ids and the
     * picture.
     */
    @Override
    public Profile getProfile() {
        if (profileId != null) {
            Profile stored = EntitySupport.findStoredCopy(Profile.class, profileId);
            if (stored != null) return stored;
        }
        Profile profile = new Profile();
        if (profileId != null) profile.setId(profileId);
        if (userId != null) profile.setUserId(userId);
        profile.setPictureUrl(pictureUrl);
        return profile;
    }

    /**
     * Someone in the room is taking part, so always active.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isBanned() {
        return false;
    }

    @Override
    public boolean isFriend() {
        return getProfile().isFriend();
    }

    @Override
    public boolean isPending() {
        return getProfile().isPending();
    }

    @Override
    public boolean isSourceMyself() {
        return getProfile().isSourceMyself();
    }

    @Override
    public int getListItemType() {
        return 2;
    }

    @Override
    public List<Group> getGroups() {
        return new ArrayList<>();
    }
}
