/*
 * Holds one custom list item as Moshi reads it from a JSON:API document, on top of the name, order
 * and picture fields from BaseMiniItemJsonApi. Attributes map through @Json onto fields and come
 * back unchanged, except the four list attributes: their getters give a new empty list when the
 * payload has none. Region, video rooms and the item exchange stay HasOne and HasMany links until
 * their getters resolve them against the document this resource was read from. The list from
 * getVideoRoomsJsonApi fits the list overload of VideoRoom.fromJsonApi.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.jsonapi.base.BaseMiniItemJsonApi;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

/**
 * An entry of a custom list ("items"): exhibitor, sponsor, speaker, ... Besides the mini item
 * fields (name, order_value, picture_url) it has its texts, contact and meeting links, the action
 * its button runs, ratings, nested item and session ids, stream data, categories and property
 * groups (attribute arrays), and its region, video rooms and the signed-in attendee's item
 * exchange (relationships). A session's speakers are items too.
 */
@JsonApi(type = "items")
public class ItemJsonApi extends BaseMiniItemJsonApi {
    private static final long serialVersionUID = 8519640358862133017L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String info;
    private String overview;
    /**
     * average_rating is read as a float and rating_count as a long; both stay 0 when absent.
     */
    @Json(name = "average_rating")
    private float averageRating;
    @Json(name = "rating_count")
    private long ratingCount;
    @Json(name = "chat_active")
    private boolean chatActive;
    @Json(name = "custom_detail_active")
    private boolean customDetailActive;
    @Json(name = "contact_email")
    private String contactEmail;
    @Json(name = "contact_email_button_title")
    private String contactEmailButtonTitle;
    /**
     * The action type and its url are kept as raw strings; deciding what the button does is left
     * to callers.
     */
    @Json(name = "item_action_type")
    private String itemActionType;
    @Json(name = "item_action_url")
    private String itemActionUrl;
    @Json(name = "meeting_link")
    private String meetingLink;
    @Json(name = "meeting_link_button_title")
    private String meetingLinkButtonTitle;
    @Json(name = "meeting_web_platform")
    private String meetingWebPlatform;
    /**
     * Nullable here, but getItemIds never returns null.
     */
    @Json(name = "item_ids")
    @Nullable
    private List<Long> itemIds;
    @Json(name = "session_ids")
    @Nullable
    private List<Long> sessionIds;
    /**
     * Category and PropertyGroup are entity classes read straight from attribute arrays, not
     * relationships, so they need no document lookup.
     */
    @Nullable
    private List<Category> categories;
    @Json(name = "property_groups")
    @Nullable
    private List<PropertyGroup> propertyGroups;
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
     * Relationships hold references only; their getters need getDocument() to find the resources
     * they point to.
     */
    @Nullable
    private HasOne<RegionJsonApi> region;
    @Json(name = "video_rooms")
    @Nullable
    private HasMany<VideoRoomJsonApi> videoRooms;
    @Json(name = "item_exchange")
    @Nullable
    private HasOne<ItemExchangeJsonApi> itemExchange;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getInfo() {
        return info;
    }

    public String getOverview() {
        return overview;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isCustomDetailActive() {
        return customDetailActive;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactEmailButtonTitle() {
        return contactEmailButtonTitle;
    }

    public String getItemActionType() {
        return itemActionType;
    }

    public String getItemActionUrl() {
        return itemActionUrl;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public String getMeetingLinkButtonTitle() {
        return meetingLinkButtonTitle;
    }

    public String getMeetingWebPlatform() {
        return meetingWebPlatform;
    }

    /**
     * When the payload lacks the array, each call gives a fresh empty list, so callers can loop
     * over it without a null check, and changes to that empty list are not kept.
     */
    public List<Long> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }

    public List<Long> getSessionIds() {
        return sessionIds != null ? sessionIds : new ArrayList<>();
    }

    public List<Category> getCategories() {
        return categories != null ? categories : new ArrayList<>();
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
     * Null when no region relationship is present; otherwise the region is looked up in the owning
     * document.
     */
    public RegionJsonApi getRegionJsonApi() {
        return region != null ? region.get(getDocument()) : null;
    }

    public List<VideoRoomJsonApi> getVideoRoomsJsonApi() {
        // An empty list, not null, when there is no video_rooms relationship, so the result can go
        // straight into VideoRoom.fromJsonApi.
        return videoRooms != null ? videoRooms.get(getDocument()) : new ArrayList<>();
    }
    public ItemExchangeJsonApi getItemExchangeJsonApi() {
        // Null when there is no item_exchange relationship, so callers must check before reading
        // the bookmark, note or rating.
        return itemExchange != null ? itemExchange.get(getDocument()) : null;
    }
}
