package com.zalviren.carbon.model.event;

/**
 * The server answered 403 for an event: the user was banned from it and its local data goes.
 */
public class QuitBannedAttendeeFromEvent {

    private final long eventId;

    public QuitBannedAttendeeFromEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "QuitBannedAttendeeFromEvent{eventId=" + eventId + '}';
    }
}
