package com.drarerex.frame.provider.manager.telemetry;

/**
 * An analytics service that takes the app's events and screens.
 *
 * @param <EventType> the service's event type
 */
public interface Telemetry<EventType> {
    /**
     * Sets the service up; called once before any event is sent.
     */
    void initialize();

    void sendEvent(EventType event);

    void sendScreen(EventType event);
}
