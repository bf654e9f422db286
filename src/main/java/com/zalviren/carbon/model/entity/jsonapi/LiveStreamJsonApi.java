/*
 * Moshi binds each snake_case key named in @Json to its field, and jsonapi2 fills the resource id
 * and type from the "live_streams" resource object. The class has no setters, so every value comes
 * from the parsed response. Getters return fields as stored, except the custom tab list, which
 * becomes an empty list when absent.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.CustomTab;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The live stream of a live stream component ("live_streams"): stream urls and provider, which
 * side panels (chat, Q&A, polls, custom tabs) are on, and the caption and text-to-speech flags.
 */
@JsonApi(type = "live_streams")
public class LiveStreamJsonApi extends Resource {
    private static final long serialVersionUID = 5594382216094057233L;

    /**
     * Both ids stay 0 when their keys are missing from the response.
     */
    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    /**
     * The four panel flags default to false when their keys are absent, so a panel stays off
     * unless the response turns it on.
     */
    @Json(name = "chat_active")
    private boolean chatActive;
    @Json(name = "custom_tab_active")
    private boolean customTabActive;
    @Json(name = "poll_active")
    private boolean pollActive;
    @Json(name = "qa_active")
    private boolean qandAActive;
    /**
     * Stays null when "custom_tabs" is missing or JSON null, and only getCustomTabs exposes it, so
     * callers never see that null.
     */
    @Json(name = "custom_tabs")
    @Nullable
    private List<CustomTab> customTabs;
    /**
     * Both urls are passed through unchanged and may be null when their keys are absent.
     */
    @Json(name = "stream_url")
    private String streamUrl;
    @Json(name = "stream_secondary_url")
    private String streamSecondaryUrl;
    @Json(name = "provider_type_of_stream")
    private String providerTypeOfStream;
    @Json(name = "caption_active")
    private boolean captionActive;
    @Json(name = "caption_settings_active")
    private boolean captionSettingsActive;
    @Json(name = "tts_active")
    private boolean ttsActive;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isCustomTabActive() {
        return customTabActive;
    }

    public boolean isPollActive() {
        return pollActive;
    }

    public boolean isQandAActive() {
        return qandAActive;
    }

    /**
     * Returns the parsed list itself when present, so a caller's changes reach this object.
     * Otherwise each call makes a new empty list, and changes to it are lost.
     */
    public List<CustomTab> getCustomTabs() {
        return customTabs != null ? customTabs : new ArrayList<>();
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStreamSecondaryUrl() {
        return streamSecondaryUrl;
    }

    public String getProviderTypeOfStream() {
        return providerTypeOfStream;
    }

    public boolean isCaptionActive() {
        return captionActive;
    }

    public boolean isCaptionSettingsActive() {
        return captionSettingsActive;
    }

    public boolean isTtsActive() {
        return ttsActive;
    }
}
