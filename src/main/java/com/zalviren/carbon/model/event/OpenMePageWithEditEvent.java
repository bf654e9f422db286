package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the Me tab in edit mode, so the user can complete the profile.
 */
public class OpenMePageWithEditEvent {

    public OpenMePageWithEditEvent() {
    }

    @Override
    public String toString() {
        return "OpenMePageWithEditEvent";
    }
}
