package com.zalviren.carbon.model.event;

/**
 * Text-to-speech of the player was switched on or off.
 */
public class UpdateTtsStateEvent {

    private final boolean enabled;

    public UpdateTtsStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "UpdateTtsStateEvent{enabled=" + enabled + '}';
    }
}
