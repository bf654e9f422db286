package com.zalviren.carbon.model.event;

/**
 * Captions of the player were switched on or off.
 */
public class UpdateCaptionStateEvent {

    private final boolean enabled;

    public UpdateCaptionStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "UpdateCaptionStateEvent{enabled=" + enabled + '}';
    }
}
