/*
 * Announcement entities are built from their JSON:API form by fromJsonApi, stored in Realm, and
 * shown both in global search and in the What's Up feed. The class has no setters, so fromJsonApi
 * is its only code that assigns the fields. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.jsonapi.AnnouncementJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * An announcement of an event: title, body, the time it was posted (epoch seconds) and an optional
 * link. Search item type 2, What's Up type 3.
 */
@RealmClass
public class Announcement implements RealmModel, GlobalSearchItem, WhatsUpItem {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String title;
    private String body;
    private long postTime;
    @Nullable
    private String url;
    private boolean pinned;

    public Announcement() {
    }
    /**
     * Returns null when the input is null or when EntitySupport.toId gives null for its id;
     * otherwise every field is copied one to one.
     */
    public static Announcement fromJsonApi(@Nullable AnnouncementJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Announcement announcement = new Announcement();
        announcement.id = id;
        announcement.eventId = jsonApi.getEventId();
        announcement.componentId = jsonApi.getComponentId();
        announcement.title = jsonApi.getTitle();
        announcement.body = jsonApi.getBody();
        // Copied unchanged, so it keeps the unit of the source value.
        announcement.postTime = jsonApi.getPostTime();
        announcement.url = jsonApi.getUrl();
        announcement.pinned = jsonApi.isPinned();
        return announcement;
    }

    /**
     * Runs the single-item converter on each element through EntitySupport.convertAll.
     */
    public static List<Announcement> fromJsonApi(@Nullable Iterable<? extends AnnouncementJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Announcement::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    /**
     * The stored component the announcement was posted in.
     */
    public Component getComponent() {
        // Looks the component up on every call by componentId; nothing is cached on the
        // announcement.
        return EntitySupport.findStoredCopy(Component.class, componentId);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getPostTime() {
        return postTime;
    }
    public String getUrl() {
        return url;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public int getSearchItemType() {
        return 2;
    }

    @Override
    public int getWhatsUpType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Announcement)) return false;
        // Only ids are compared, so two copies of one announcement with different titles or pin
        // state are equal; this matches hashCode below.
        return id == ((Announcement) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
