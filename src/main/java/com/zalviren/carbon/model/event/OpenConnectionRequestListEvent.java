package com.zalviren.carbon.model.event;

/**
 * Asks the connections screen to open the list of connection requests.
 */
public class OpenConnectionRequestListEvent {

    public OpenConnectionRequestListEvent() {
    }

    @Override
    public String toString() {
        return "OpenConnectionRequestListEvent";
    }
}
