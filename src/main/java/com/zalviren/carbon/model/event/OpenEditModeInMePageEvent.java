package com.zalviren.carbon.model.event;

/**
 * Asks the Me page to switch to edit mode.
 */
public class OpenEditModeInMePageEvent {

    public OpenEditModeInMePageEvent() {
    }

    @Override
    public String toString() {
        return "OpenEditModeInMePageEvent";
    }
}
