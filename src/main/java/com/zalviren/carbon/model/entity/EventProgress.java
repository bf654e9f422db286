package com.zalviren.carbon.model.entity;

/**
 * Progress of loading an event: the event (once known), the number of the step just done and the
 * number of steps.
 */
public class EventProgress {

    private final Event event;
    private final int index;
    private final int total;

    public EventProgress(Event event, int index, int total) {
        this.event = event;
        this.index = index;
        this.total = total;
    }

    public Event getEvent() {
        return event;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }
}
