/*
 * Moshi maps each snake_case key to its field. jsonapi2 keeps the four relationships as references
 * that are resolved only when their getters run, by lookup in the document the session was parsed
 * from. Attribute getters return fields as stored, and list getters replace a missing list with a
 * new empty one. A missing single relationship gives null, and a missing many-relationship gives
 * an empty list. There are no setters, so a session holds exactly what one response carried.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.CustomTab;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Track;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * An agenda session ("sessions"). Times are epoch seconds. Tracks, custom tabs and property
 * groups are attribute arrays; region, video rooms, speakers (items) and the signed-in attendee's
 * session exchange are relationships.
 */
@JsonApi(type = "sessions")
public class SessionJsonApi extends Resource {
    /**
     * Fixed number for Java serialization of this resource; changing it stops instances written
     * with the old value from being read back.
     */
    private static final long serialVersionUID = 1553064921783620512L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String name;
    private String overview;
    /**
     * Start and end are kept as sent: nothing here checks that end comes after start, and absent
     * keys leave 0.
     */
    @Json(name = "start_time")
    private long startTime;
    @Json(name = "end_time")
    private long endTime;
    private boolean meeting;
    /**
     * The feature flags default to false when absent, so a feature is off unless the response
     * turns it on.
     */
    @Json(name = "chat_active")
    private boolean chatActive;
    @Json(name = "stream_enabled")
    private boolean streamEnabled;
    @Json(name = "custom_tab_active")
    private boolean customTabActive;
    @Json(name = "poll_active")
    private boolean pollActive;
    @Json(name = "qa_active")
    private boolean qandAActive;
    /**
     * sessionLimited, capacity and attendeeCount arrive as separate values; this class never
     * compares attendeeCount with capacity.
     */
    @Json(name = "session_limited")
    private boolean sessionLimited;
    private int capacity;
    @Json(name = "attendee_count")
    private int attendeeCount;
    /**
     * The rating average is a float and the count a long; when no ratings are sent, both stay 0.
     */
    @Json(name = "average_rating")
    private float averageRating;
    @Json(name = "rating_count")
    private long ratingCount;
    /**
     * item_ids is an attribute list of bare ids, separate from the speakers relationship, whose
     * getter yields resolved ItemJsonApi objects.
     */
    @Json(name = "item_ids")
    @Nullable
    private List<Long> itemIds;
    /**
     * Stays null when the key is missing; getTracks hides that null from callers.
     */
    @Nullable
    private List<Track> tracks;
    @Json(name = "custom_tabs")
    @Nullable
    private List<CustomTab> customTabs;
    @Json(name = "property_groups")
    @Nullable
    private List<PropertyGroup> propertyGroups;
    /**
     * These stream and caption fields use the same keys as LiveStreamJsonApi and are read the same
     * way.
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
    /**
     * These are relationship references only; the linked resources are looked up in getDocument()
     * inside the getters.
     */
    @Nullable
    private HasOne<RegionJsonApi> region;
    @Json(name = "video_rooms")
    @Nullable
    private HasMany<VideoRoomJsonApi> videoRooms;
    @Nullable
    private HasMany<ItemJsonApi> speakers;
    @Json(name = "session_exchange")
    @Nullable
    private HasOne<SessionExchangeJsonApi> sessionExchange;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isStreamEnabled() {
        return streamEnabled;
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

    public boolean isSessionLimited() {
        return sessionLimited;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getAttendeeCount() {
        return attendeeCount;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    /**
     * Like the other list getters, this returns the stored list when present, so changes reach
     * this object. Otherwise it returns a new empty list, and changes to that list are not kept.
     */
    public List<Long> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }

    public List<Track> getTracks() {
        return tracks != null ? tracks : new ArrayList<>();
    }

    public List<CustomTab> getCustomTabs() {
        return customTabs != null ? customTabs : new ArrayList<>();
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups != null ? propertyGroups : new ArrayList<>();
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
    /**
     * Returns null when no region relationship was sent.
     */
    public RegionJsonApi getRegionJsonApi() {
        return region != null ? region.get(getDocument()) : null;
    }

    /**
     * Video rooms and speakers are resolved through the same document; missing relationships give
     * empty lists, not null.
     */
    public List<VideoRoomJsonApi> getVideoRoomsJsonApi() {
        return videoRooms != null ? videoRooms.get(getDocument()) : new ArrayList<>();
    }

    public List<ItemJsonApi> getSpeakersJsonApi() {
        return speakers != null ? speakers.get(getDocument()) : new ArrayList<>();
    }
    /**
     * Returns null when the session exchange relationship is missing, so callers must handle a
     * session that has no exchange.
     */
    public SessionExchangeJsonApi getSessionExchangeJsonApi() {
        return sessionExchange != null ? sessionExchange.get(getDocument()) : null;
    }
}
