/*
 * Immutable bus message holding one flag for the new shake detection state, which receivers read
 * through isEnabled.
 */
package com.zalviren.carbon.model.event;

/**
 * Shake detection was switched on or off.
 */
public class UpdateShakeStatusEvent {

    private final boolean enabled;

    public UpdateShakeStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "UpdateShakeStatusEvent{enabled=" + enabled + '}';
    }
}
