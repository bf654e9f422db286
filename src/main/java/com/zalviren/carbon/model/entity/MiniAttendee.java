/*
 * Keeps a reduced attendee made of id, event and profile, and answers the AttendeeItem questions
 * from fixed values or from the profile. The connection flags come from the profile and are false
 * when it is missing. It never reports itself banned or inactive and never has groups.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The small form of an attendee kept for people met in chats and walls: attendee id, event and
 * profile only. It counts as active and has no groups.
 */
@RealmClass
public class MiniAttendee implements RealmModel, AttendeeItem {

    @PrimaryKey
    private long id;
    private long eventId;
    @Nullable
    private Profile profile;

    public MiniAttendee() {
    }

    public MiniAttendee(long id, long eventId, @Nullable Profile profile) {
        this.id = id;
        this.eventId = eventId;
        this.profile = profile;
    }

    public static MiniAttendee fromAttendee(Attendee attendee) {
        // The new record holds whatever profile the attendee returns, so it may be null.
        return new MiniAttendee(attendee.getId(), attendee.getEventId(), attendee.getProfile());
    }

    @Override
    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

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
        // Each connection flag reads the profile and falls back to false when there is none.
        return profile != null && profile.isFriend();
    }

    @Override
    public boolean isPending() {
        return profile != null && profile.isPending();
    }

    @Override
    public boolean isSourceMyself() {
        return profile != null && profile.isSourceMyself();
    }

    @Override
    public int getListItemType() {
        // Always reports item type 2, whatever the profile holds.
        return 2;
    }

    @Override
    public List<Group> getGroups() {
        // A fresh empty list on every call, so items a caller adds to it are not kept.
        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MiniAttendee)) return false;
        return id == ((MiniAttendee) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
