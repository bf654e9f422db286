package com.zalviren.carbon.model.event;

/**
 * Asks every presenter to drop its Realm change listeners (posted before the local data is replaced, e.g. on sign-out).
 */
public class RemoveChangeListenerEvent {

    public RemoveChangeListenerEvent() {
    }

    @Override
    public String toString() {
        return "RemoveChangeListenerEvent";
    }
}
