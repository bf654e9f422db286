package com.zalviren.carbon.model.event;

/**
 * The attendees of a component (the parent id) changed; its attendee list reloads.
 */
public class UpdateAttendeeListEvent {

    private final long parentId;

    public UpdateAttendeeListEvent(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "UpdateAttendeeListEvent{parentId=" + parentId + '}';
    }
}
