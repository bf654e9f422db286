/*
 * Holds a live stream as a Realm object, built from its JSON-API form by fromJsonApi, and serves
 * as both an attendee interaction source and a stream source. The four active flags and the custom
 * tabs say which panels it offers: chat, custom tabs, poll and Q&A. The stream fields give its
 * URLs, provider and caption and speech options. Its title is not stored; getInteractorTitle reads
 * it from the component found through componentId. Identity rests on the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.AttendeeInteractionItem;
import com.zalviren.carbon.model.base.StreamItem;
import com.zalviren.carbon.model.entity.jsonapi.LiveStreamJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The live stream of a live stream component. Its title and picture are the component's. As a
 * stream source it is its own parent live stream.
 */
@RealmClass
public class LiveStream implements RealmModel, AttendeeInteractionItem, StreamItem {

    /**
     * Primary key; equals, hashCode and getId all use this value.
     */
    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private boolean chatActive;
    private boolean customTabActive;
    private boolean pollActive;
    private boolean qandAActive;
    /**
     * Empty by default, so a stream built with the constructor returns no null from getCustomTabs;
     * fromJsonApi replaces it with a copyOf of the source tabs.
     */
    private List<CustomTab> customTabs = new ArrayList<>();
    @Nullable
    private String streamUrl;
    @Nullable
    private String streamSecondaryUrl;
    @Nullable
    private String providerTypeOfStream;
    private boolean captionActive;
    private boolean captionSettingsActive;
    private boolean ttsActive;

    public LiveStream() {
    }
    /**
     * Returns null when the source is null or has no id that EntitySupport.toId accepts. Otherwise
     * it copies each flag and stream field from the source getter of the same name.
     */
    public static LiveStream fromJsonApi(@Nullable LiveStreamJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        LiveStream liveStream = new LiveStream();
        liveStream.id = id;
        liveStream.eventId = jsonApi.getEventId();
        liveStream.componentId = jsonApi.getComponentId();
        liveStream.chatActive = jsonApi.isChatActive();
        liveStream.customTabActive = jsonApi.isCustomTabActive();
        liveStream.pollActive = jsonApi.isPollActive();
        liveStream.qandAActive = jsonApi.isQandAActive();
        liveStream.customTabs = EntitySupport.copyOf(jsonApi.getCustomTabs());
        liveStream.streamUrl = jsonApi.getStreamUrl();
        liveStream.streamSecondaryUrl = jsonApi.getStreamSecondaryUrl();
        liveStream.providerTypeOfStream = jsonApi.getProviderTypeOfStream();
        liveStream.captionActive = jsonApi.isCaptionActive();
        liveStream.captionSettingsActive = jsonApi.isCaptionSettingsActive();
        liveStream.ttsActive = jsonApi.isTtsActive();
        return liveStream;
    }

    public static List<LiveStream> fromJsonApi(@Nullable Iterable<? extends LiveStreamJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, LiveStream::fromJsonApi);
    }

    @Override
    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    /**
     * The stored component of the live stream; it gives the title and picture.
     */
    public Component getComponent() {
        // The lookup runs on every call, so it reflects whatever component is stored at that
        // moment and can find none.
        return EntitySupport.findStoredCopy(Component.class, componentId);
    }

    @Override
    public boolean isChatActive() {
        return chatActive;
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

    @Override
    public List<CustomTab> getCustomTabs() {
        return customTabs;
    }

    /**
     * The component's name, or an empty text when the component is not stored.
     */
    @Override
    public String getInteractorTitle() {
        // Example: with no stored component the result is an empty string, and a stored component
        // whose name is null also gives an empty string. A component named "Main stage" gives
        // "Main stage", so the title is never null.
        Component component = getComponent();
        return component != null && component.getName() != null ? component.getName() : "";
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
     * Exactly one parent getter answers non-null, and a live stream is its own parent. Code
     * holding a StreamItem can therefore tell it from a session or an item.
     */
    @Override
    public LiveStream getParentLiveStream() {
        return this;
    }
    @Override
    public Session getParentSession() {
        return null;
    }
    @Override
    public Item getParentItem() {
        return null;
    }

    /**
     * Equal by id only; the flags, tabs and URLs play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveStream)) return false;
        return id == ((LiveStream) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "LiveStream{id=" + id + ", componentId=" + componentId + "}";
    }
}
