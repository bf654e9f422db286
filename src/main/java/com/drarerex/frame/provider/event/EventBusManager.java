package com.drarerex.frame.provider.event;

import com.drarerex.frame.provider.helper.Logger;
import com.google.common.eventbus.EventBus;

/**
 * Wraps a Guava {@link EventBus}. Registering an object twice or unregistering one that is not
 * registered is harmless here.
 */
public class EventBusManager {

    private static final String TAG = EventBusManager.class.getSimpleName();

    private final EventBus eventBus;

    public EventBusManager() {
        this(new EventBus(TAG));
    }

    public EventBusManager(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        try {
            eventBus.unregister(subscriber);
        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, "unregister: not registered: " + subscriber);
        }
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
