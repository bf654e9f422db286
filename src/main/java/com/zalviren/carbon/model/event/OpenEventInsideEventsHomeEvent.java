package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Event;

/**
 * An event card was tapped in the events home; the events screen decides how to open it.
 */
public class OpenEventInsideEventsHomeEvent {

    private final Event event;

    public OpenEventInsideEventsHomeEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "OpenEventInsideEventsHomeEvent{event=" + event + '}';
    }
}
