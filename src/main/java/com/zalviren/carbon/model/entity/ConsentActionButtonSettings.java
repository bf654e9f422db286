package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.entity.jsonapi.ConsentActionButtonSettingsJsonApi;

/**
 * The privacy (consent) button of an event landing: whether it shows, whether its badge may show,
 * and when the settings last changed and were last opened (epoch seconds).
 */
public class ConsentActionButtonSettings {

    private boolean buttonEnabled;
    private boolean badgeVisible;
    private long lastUpdateTimestamp;
    private long lastOpenTimestamp;

    public ConsentActionButtonSettings() {
    }

    public static ConsentActionButtonSettings fromJsonApi(ConsentActionButtonSettingsJsonApi jsonApi) {
        if (jsonApi == null) return null;
        ConsentActionButtonSettings settings = new ConsentActionButtonSettings();
        settings.buttonEnabled = jsonApi.isButtonEnabled();
        settings.badgeVisible = jsonApi.isBadgeVisible();
        settings.lastUpdateTimestamp = jsonApi.getLastUpdateTimestamp();
        settings.lastOpenTimestamp = jsonApi.getLastOpenTimestamp();
        return settings;
    }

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

    /**
     * Records that the settings were opened now (epoch seconds), which hides the badge until the
     * next change.
     */
    public void setLastOpenTimestamp(long lastOpenTimestamp) {
        this.lastOpenTimestamp = lastOpenTimestamp;
    }
}
