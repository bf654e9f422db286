package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A stored attendee list of one kind (attendeeHolderType) for a component, optionally narrowed to
 * a session or other sub item (relationId). The id is built from type, component and sub id.
 */
@RealmClass
public class AttendeeHolder implements RealmModel {

    @PrimaryKey
    private String id;
    private int attendeeHolderType;
    private long componentId;
    private long relationId;
    private List<Attendee> attendees = new ArrayList<>();

    public AttendeeHolder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAttendeeHolderType() {
        return attendeeHolderType;
    }

    public void setAttendeeHolderType(int attendeeHolderType) {
        this.attendeeHolderType = attendeeHolderType;
    }

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    /**
     * merge false replaces the stored list with the input. merge true keeps the stored attendees,
     * replaces those that come again (same id, at their old place) and appends the new ones in
     * input order. Null entries are skipped either way.
     */
    public void addAttendeeList(@Nullable List<Attendee> inputAttendeeList, boolean merge) {
        Map<Long, Attendee> byId = new LinkedHashMap<>();
        if (merge) {
            for (Attendee attendee : attendees) {
                if (attendee != null) byId.put(attendee.getId(), attendee);
            }
        }
        if (inputAttendeeList != null) {
            for (Attendee attendee : inputAttendeeList) {
                if (attendee != null) byId.put(attendee.getId(), attendee);
            }
        }
        attendees = new ArrayList<>(byId.values());
    }
}
