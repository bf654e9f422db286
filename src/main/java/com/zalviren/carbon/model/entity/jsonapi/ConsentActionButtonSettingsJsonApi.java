package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The signed-in attendee's privacy (consent) button of an event ("consent_action_button_settings"):
 * whether the button shows, whether its badge may show, and when the settings last changed and were
 * last opened (epoch seconds); the badge shows when they changed after the last opening.
 */
@JsonApi(type = "consent_action_button_settings")
public class ConsentActionButtonSettingsJsonApi extends Resource {
    private static final long serialVersionUID = 9117060639018L;

    @Json(name = "button_enabled")
    private boolean buttonEnabled;
    @Json(name = "badge_visible")
    private boolean badgeVisible;
    @Json(name = "last_update_timestamp")
    private long lastUpdateTimestamp;
    @Json(name = "last_open_timestamp")
    private long lastOpenTimestamp;

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public long getLastOpenTimestamp() {
        return lastOpenTimestamp;
    }
}
