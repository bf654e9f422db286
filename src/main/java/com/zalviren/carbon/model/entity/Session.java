/*
 * Builds an agenda session from a JSON:API resource and exposes it to the listing, search, stream
 * and chat interfaces it implements. fromJsonApi copies the scalar settings and turns start and
 * end into milliseconds. It converts nested resources through their own converters: speakers,
 * video rooms, the region with its maps, and the attendee's exchange. Afterwards, attendance,
 * ratings, exchange and list state change through setters. The component is not held; it is looked
 * up from storage by componentId on each call. Identity is the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.AttendeeInteractionItem;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.StreamItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.jsonapi.SessionJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * An agenda session. Times are epoch milliseconds. A session can also stand for a one-to-one meeting
 * (meeting = true) in "My agenda". listItemType is 2 for a session row (1 a date header row);
 * joining is true while a join or leave request is on its way; updated marks changes not seen
 * yet. As a stream source it is its own parent session.
 */
@RealmClass
public class Session implements RealmModel, LobbyBlockChildItem, AttendeeInteractionItem,
        GlobalSearchItem, WhatsUpItem, StreamItem {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String name;
    @Nullable
    private String overview;
    /**
     * Milliseconds after conversion: with the stated seconds-to-milliseconds step, 1,700,000,000
     * on the wire becomes 1,700,000,000,000 here.
     */
    private long startTime;
    private long endTime;
    private boolean meeting;
    private boolean chatActive;
    private boolean streamEnabled;
    private boolean customTabActive;
    private boolean pollActive;
    private boolean qandAActive;
    /**
     * sessionLimited, capacity and attendeeCount come from the resource, but only attendeeCount
     * has a setter, so the limit and capacity change only through a new conversion.
     */
    private boolean sessionLimited;
    private int capacity;
    private int attendeeCount;
    /**
     * Both rating values are copied from the resource and can later be overwritten in place
     * through their setters.
     */
    private float averageRating;
    private long ratingCount;
    private List<Long> itemIds = new ArrayList<>();
    private List<Track> tracks = new ArrayList<>();
    private List<CustomTab> customTabs = new ArrayList<>();
    private List<PropertyGroup> propertyGroups = new ArrayList<>();
    private List<MiniSpeaker> miniSpeakers = new ArrayList<>();
    private List<VideoRoom> videoRooms = new ArrayList<>();
    @Nullable
    private Region region;
    @Nullable
    private SessionExchange sessionExchange;
    /**
     * The two stream URLs and the provider type come straight from the resource, may be null, and
     * back the StreamItem getters.
     */
    @Nullable
    private String streamUrl;
    @Nullable
    private String streamSecondaryUrl;
    @Nullable
    private String providerTypeOfStream;
    /**
     * captionActive, captionSettingsActive and ttsActive are copied from the resource and read
     * only through the StreamItem getters; none has a setter.
     */
    private boolean captionActive;
    private boolean captionSettingsActive;
    private boolean ttsActive;
    /**
     * Defaults to 2, a session row; a date header row uses 1, set through setListItemType.
     */
    private int listItemType = 2;
    /**
     * fromJsonApi never fills joining or updated, so each conversion starts them false and only
     * their setters change them.
     */
    private boolean joining;
    private boolean updated;

    public Session() {
    }
    /**
     * Returns null for a null resource or an id toId turns into null. Otherwise every field comes
     * from the resource except listItemType, joining and updated, which keep 2, false and false.
     */
    public static Session fromJsonApi(@Nullable SessionJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Session session = new Session();
        session.id = id;
        session.eventId = jsonApi.getEventId();
        session.componentId = jsonApi.getComponentId();
        session.name = jsonApi.getName();
        session.overview = jsonApi.getOverview();
        // epoch seconds on the wire; kept in milliseconds, as the agenda compares them with the clock
        session.startTime = com.drarerex.frame.provider.utils.DateHelper.toMillis(jsonApi.getStartTime());
        session.endTime = com.drarerex.frame.provider.utils.DateHelper.toMillis(jsonApi.getEndTime());
        session.meeting = jsonApi.isMeeting();
        session.chatActive = jsonApi.isChatActive();
        session.streamEnabled = jsonApi.isStreamEnabled();
        session.customTabActive = jsonApi.isCustomTabActive();
        session.pollActive = jsonApi.isPollActive();
        session.qandAActive = jsonApi.isQandAActive();
        session.sessionLimited = jsonApi.isSessionLimited();
        session.capacity = jsonApi.getCapacity();
        session.attendeeCount = jsonApi.getAttendeeCount();
        session.averageRating = jsonApi.getAverageRating();
        session.ratingCount = jsonApi.getRatingCount();
        session.itemIds = EntitySupport.copyOf(jsonApi.getItemIds());
        session.tracks = EntitySupport.copyOf(jsonApi.getTracks());
        session.customTabs = EntitySupport.copyOf(jsonApi.getCustomTabs());
        session.propertyGroups = EntitySupport.copyOf(jsonApi.getPropertyGroups());
        // Copied into a new ArrayList, so the session holds its own list of the converted
        // speakers.
        session.miniSpeakers = new ArrayList<>(MiniSpeaker.fromJsonApi(jsonApi.getSpeakersJsonApi()));
        session.videoRooms = VideoRoom.fromJsonApi(jsonApi.getVideoRoomsJsonApi());
        // The one-argument converter is used, so the region also carries its maps; a null region
        // resource leaves region null.
        session.region = Region.fromJsonApi(jsonApi.getRegionJsonApi());
        // A null exchange resource gives null here, so getSessionExchange can return null.
        session.sessionExchange = SessionExchange.fromJsonApi(jsonApi.getSessionExchangeJsonApi());
        session.streamUrl = jsonApi.getStreamUrl();
        session.streamSecondaryUrl = jsonApi.getStreamSecondaryUrl();
        session.providerTypeOfStream = jsonApi.getProviderTypeOfStream();
        session.captionActive = jsonApi.isCaptionActive();
        session.captionSettingsActive = jsonApi.isCaptionSettingsActive();
        session.ttsActive = jsonApi.isTtsActive();
        return session;
    }

    public static List<Session> fromJsonApi(@Nullable Iterable<? extends SessionJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Session::fromJsonApi);
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    /**
     * The stored component the session belongs to.
     */
    public Component getComponent() {
        // Looks up the stored Component by componentId on every call, so the result reflects
        // storage at that moment and follows setComponentId.
        return EntitySupport.findStoredCopy(Component.class, componentId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getOverview() {
        return overview;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Copied from the resource and also settable, so a meeting entry can be marked on a session
     * built by hand.
     */
    public boolean isMeeting() {
        return meeting;
    }

    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
    }

    @Override
    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isStreamEnabled() {
        return streamEnabled;
    }

    @Override
    public boolean isCustomTabActive() {
        return customTabActive;
    }

    @Override
    public boolean isPollActive() {
        return pollActive;
    }

    @Override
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

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(long ratingCount) {
        this.ratingCount = ratingCount;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    @Override
    public List<CustomTab> getCustomTabs() {
        return customTabs;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public List<MiniSpeaker> getMiniSpeakers() {
        return miniSpeakers;
    }

    public List<VideoRoom> getVideoRooms() {
        return videoRooms;
    }
    public Region getRegion() {
        return region;
    }
    public SessionExchange getSessionExchange() {
        return sessionExchange;
    }

    public void setSessionExchange(@Nullable SessionExchange sessionExchange) {
        this.sessionExchange = sessionExchange;
    }

    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    public boolean isJoining() {
        return joining;
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * The title shown above the session's chat, polls and questions.
     */
    @Override
    public String getInteractorTitle() {
        // Returns the name as is, so a null name gives a null title.
        return name;
    }

    @Override
    public int getSearchItemType() {
        // Search type 1 marks a session among global results, as 6 marks a region and 5 a social
        // account.
        return 1;
    }

    @Override
    public int getWhatsUpType() {
        return 1;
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

    @Override
    public Session getParentSession() {
        // Of the three parent getters, only this one is non-null; the item and live-stream parents
        // return null.
        return this;
    }
    @Override
    public Item getParentItem() {
        return null;
    }
    @Override
    public LiveStream getParentLiveStream() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Session)) return false;
        // Equal by id only, so the stored session and a fresh conversion of it compare equal;
        // hashCode uses the same id.
        return id == ((Session) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Session{id=" + id + ", name='" + name + "', startTime=" + startTime + "}";
    }
}
