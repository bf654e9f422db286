/*
 * Holds one custom-list entry as a Realm object and builds it from its JSON-API form. fromJsonApi
 * copies each plain attribute across and copies the id and category lists. It converts the video
 * rooms, region and exchange through their own converters, and the list version runs every source
 * through it. Once stored, getComponent finds the owning list by componentId, and the three parent
 * getters let stream code treat the item as a stream source. Identity rests on the id alone, so
 * equals and hashCode ignore every other field.
 */
package com.zalviren.carbon.model.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.StreamItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.jsonapi.ItemJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * An entry of a custom list (exhibitor, sponsor, speaker, ...). itemExchange holds the signed-in
 * attendee's bookmark, note and rating. listItemType is 2 for an item row (1 a header row). As a
 * stream source it is its own parent item.
 */
@RealmClass
public class Item implements RealmModel, LobbyBlockChildItem, GlobalSearchItem, WhatsUpItem, StreamItem {

    /**
     * Primary key: Realm keeps one stored item per id, and equals and hashCode use only this
     * value.
     */
    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    @Nullable
    private String info;
    @Nullable
    private String overview;
    private String pictureUrl;
    private int orderValue;
    private float averageRating;
    private long ratingCount;
    private boolean chatActive;
    private boolean customDetailActive;
    @Nullable
    private String contactEmail;
    @Nullable
    private String contactEmailButtonTitle;
    @Nullable
    private String itemActionType;
    @Nullable
    private String itemActionUrl;
    @Nullable
    private String meetingLink;
    @Nullable
    private String meetingLinkButtonTitle;
    @Nullable
    private String meetingWebPlatform;
    /**
     * These start as empty lists, so an item built with the no-argument constructor hands out no
     * null list; fromJsonApi replaces all five with converted lists.
     */
    private List<Long> itemIds = new ArrayList<>();
    private List<Long> sessionIds = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<PropertyGroup> propertyGroups = new ArrayList<>();
    private List<VideoRoom> videoRooms = new ArrayList<>();
    @Nullable
    private Region region;
    /**
     * Embedded, so it is stored inside this item and has no life of its own. It is null when the
     * JSON-API model carried no exchange, because ItemExchange.fromJsonApi returns null for a null
     * source.
     */
    @Nullable
    private ItemExchange itemExchange;
    @Nullable
    private String streamUrl;
    @Nullable
    private String streamSecondaryUrl;
    @Nullable
    private String providerTypeOfStream;
    private boolean captionActive;
    private boolean captionSettingsActive;
    private boolean ttsActive;
    /**
     * Only setListItemType changes this; fromJsonApi leaves the default in place.
     */
    private int listItemType = 2;

    /**
     * Realm builds its managed instances through this no-argument constructor.
     */
    public Item() {
    }
    /**
     * Returns null when the source is null or EntitySupport.toId yields no id, so callers must
     * check for null before storing the result. Every other field comes straight from the source
     * getter of the same name.
     */
    public static Item fromJsonApi(@Nullable ItemJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Item item = new Item();
        item.id = id;
        item.eventId = jsonApi.getEventId();
        item.componentId = jsonApi.getComponentId();
        item.name = jsonApi.getName();
        item.info = jsonApi.getInfo();
        item.overview = jsonApi.getOverview();
        item.pictureUrl = jsonApi.getPictureUrl();
        item.orderValue = jsonApi.getOrderValue();
        item.averageRating = jsonApi.getAverageRating();
        item.ratingCount = jsonApi.getRatingCount();
        item.chatActive = jsonApi.isChatActive();
        item.customDetailActive = jsonApi.isCustomDetailActive();
        item.contactEmail = jsonApi.getContactEmail();
        item.contactEmailButtonTitle = jsonApi.getContactEmailButtonTitle();
        item.itemActionType = jsonApi.getItemActionType();
        item.itemActionUrl = jsonApi.getItemActionUrl();
        item.meetingLink = jsonApi.getMeetingLink();
        item.meetingLinkButtonTitle = jsonApi.getMeetingLinkButtonTitle();
        item.meetingWebPlatform = jsonApi.getMeetingWebPlatform();
        // The id and category lists go through copyOf, while video rooms, region and exchange go
        // through the converters of their own types, each of which decides its result for a null
        // source.
        item.itemIds = EntitySupport.copyOf(jsonApi.getItemIds());
        item.sessionIds = EntitySupport.copyOf(jsonApi.getSessionIds());
        item.categories = EntitySupport.copyOf(jsonApi.getCategories());
        item.propertyGroups = EntitySupport.copyOf(jsonApi.getPropertyGroups());
        item.videoRooms = VideoRoom.fromJsonApi(jsonApi.getVideoRoomsJsonApi());
        item.region = Region.fromJsonApi(jsonApi.getRegionJsonApi());
        item.itemExchange = ItemExchange.fromJsonApi(jsonApi.getItemExchangeJsonApi());
        item.streamUrl = jsonApi.getStreamUrl();
        item.streamSecondaryUrl = jsonApi.getStreamSecondaryUrl();
        item.providerTypeOfStream = jsonApi.getProviderTypeOfStream();
        item.captionActive = jsonApi.isCaptionActive();
        item.captionSettingsActive = jsonApi.isCaptionSettingsActive();
        item.ttsActive = jsonApi.isTtsActive();
        return item;
    }

    /**
     * Runs each source through the single-item fromJsonApi above via EntitySupport.convertAll;
     * that converter gives null for a null source or a source without a usable id.
     */
    public static List<Item> fromJsonApi(@Nullable Iterable<? extends ItemJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Item::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    /**
     * Changes the key that equals, hashCode and the stored copy rely on. An item already held in a
     * HashSet or HashMap under the old id is no longer found there after this call.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    /**
     * The stored component (custom list) the item belongs to.
     */
    public Component getComponent() {
        // Looks the component up by componentId among stored objects on every call.
        // LiveStream.getInteractorTitle guards the same lookup against a null result.
        return EntitySupport.findStoredCopy(Component.class, componentId);
    }

    public String getName() {
        return name;
    }
    public String getInfo() {
        return info;
    }
    public String getOverview() {
        return overview;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public float getAverageRating() {
        return averageRating;
    }

    /**
     * A plain write: nothing here recomputes the average from ratingCount, so both setters have to
     * be called to keep them consistent.
     */
    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(long ratingCount) {
        this.ratingCount = ratingCount;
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

    /**
     * TextUtils.isEmpty is true for null and for an empty string, so either case gives false.
     */
    public boolean isContactEmailExist() {
        return !TextUtils.isEmpty(contactEmail);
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
     * Returns the held list itself rather than a copy, so adding to or removing from it changes
     * this item; the same holds for the other list getters below.
     */
    public List<Long> getItemIds() {
        return itemIds;
    }

    public List<Long> getSessionIds() {
        return sessionIds;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public List<VideoRoom> getVideoRooms() {
        return videoRooms;
    }
    public Region getRegion() {
        return region;
    }
    public ItemExchange getItemExchange() {
        return itemExchange;
    }

    /**
     * Passing null drops the embedded exchange, after which getItemExchange returns null.
     */
    public void setItemExchange(@Nullable ItemExchange itemExchange) {
        this.itemExchange = itemExchange;
    }

    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    /**
     * A fixed code shared by every item, whatever its list; Header answers -1 to the same
     * question.
     */
    @Override
    public int getSearchItemType() {
        return 4;
    }

    @Override
    public int getWhatsUpType() {
        return 4;
    }
    @Override
    public String getStreamUrl() {
        return streamUrl;
    }
    @Override
    public String getStreamSecondaryUrl() {
        return streamSecondaryUrl;
    }
    @Override
    public String getProviderTypeOfStream() {
        return providerTypeOfStream;
    }

    @Override
    public boolean isCaptionActive() {
        return captionActive;
    }

    @Override
    public boolean isCaptionSettingsActive() {
        return captionSettingsActive;
    }

    @Override
    public boolean isTtsActive() {
        return ttsActive;
    }

    /**
     * Exactly one of the three parent getters answers non-null, and for an item that is the item
     * itself. Code holding a StreamItem can therefore tell an item from a session or a live
     * stream.
     */
    @Override
    public Item getParentItem() {
        return this;
    }
    @Override
    public Session getParentSession() {
        return null;
    }
    @Override
    public LiveStream getParentLiveStream() {
        return null;
    }

    /**
     * Compares only ids, so two copies with the same id but different names, ratings or exchanges
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Item)) return false;
        return id == ((Item) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Item{id=" + id + ", name='" + name + "'}";
    }
}
