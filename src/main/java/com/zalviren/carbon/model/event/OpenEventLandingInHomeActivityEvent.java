package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the landing page of an event.
 */
public class OpenEventLandingInHomeActivityEvent {

    private final long eventId;

    public OpenEventLandingInHomeActivityEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "OpenEventLandingInHomeActivityEvent{eventId=" + eventId + '}';
    }
}
