package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Embedded in its lobby block, read from the block's "settings" attribute object: the list layout
 * ("carousel", anything else a grid), what the description block shows of the event (location;
 * status: "-1" hidden, "before", "during", "after" or "always"), and the countdown of a countdown
 * block (on/off and the target time in epoch seconds).
 */
@RealmClass(embedded = true)
public class LobbyBlockSettings implements RealmModel {

    @Json(name = "view_type")
    private String viewType;
    @Json(name = "event_location_visible")
    private Boolean eventLocationVisible;
    @Json(name = "event_status_visibility")
    private String eventStatusVisibility;
    @Json(name = "countdown_enabled")
    private boolean countdownEnabled;
    @Json(name = "countdown_time")
    private long countdownTime;

    public LobbyBlockSettings() {
    }

    public String getViewType() {
        return viewType;
    }

    public Boolean getEventLocationVisible() {
        return eventLocationVisible;
    }

    public String getEventStatusVisibility() {
        return eventStatusVisibility;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    public long getCountdownTime() {
        return countdownTime;
    }
}
