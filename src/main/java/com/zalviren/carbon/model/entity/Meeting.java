/*
 * Builds Meeting records from meeting resources, copying each attribute as received and returning
 * null for a missing resource or one whose id EntitySupport.toId turns into null. The list form
 * applies the same conversion to each resource. After conversion only the note can be changed, and
 * identity is the id alone, so edited and unedited copies of one meeting compare equal.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.MeetingJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A one-to-one meeting offered by one user (sourceId) to another (targetId): start (epoch seconds),
 * duration (seconds), location and the signed-in user's note. status is "pending", "accepted" or
 * "declined".
 */
@RealmClass
public class Meeting implements RealmModel {

    @PrimaryKey
    private long id;
    private String name;
    @Nullable
    private String note;
    @Nullable
    private String location;
    private long startTime;
    private long duration;
    private long sourceId;
    private long targetId;
    @Nullable
    private String status;

    public Meeting() {
    }
    public static Meeting fromJsonApi(@Nullable MeetingJsonApi jsonApi) {
        // Null input and an id that EntitySupport.toId turns into null both return null instead of
        // a partly filled meeting.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Meeting meeting = new Meeting();
        meeting.id = id;
        meeting.name = jsonApi.getName();
        meeting.note = jsonApi.getNote();
        meeting.location = jsonApi.getLocation();
        meeting.startTime = jsonApi.getStartTime();
        meeting.duration = jsonApi.getDuration();
        meeting.sourceId = jsonApi.getSourceId();
        meeting.targetId = jsonApi.getTargetId();
        meeting.status = jsonApi.getStatus();
        return meeting;
    }

    public static List<Meeting> fromJsonApi(@Nullable Iterable<? extends MeetingJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Meeting::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getNote() {
        return note;
    }

    /**
     * Lets the signed-in user's note be edited on the record; passing null clears it.
     */
    public void setNote(@Nullable String note) {
        this.note = note;
    }
    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTargetId() {
        return targetId;
    }
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Meeting)) return false;
        // Compares ids only, so two copies of one meeting with different notes or statuses are
        // still equal, and hashCode uses the same id.
        return id == ((Meeting) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
