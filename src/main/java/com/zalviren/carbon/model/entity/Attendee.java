/*
 * Attendee entities come from JSON:API through fromJsonApi, live in Realm, and appear as rows in
 * attendee lists, in global search and in the What's Up feed. Status checks compare the status
 * text, while the friend, pending and own-profile checks are passed on to the attached profile and
 * read false when there is none. The related component and event are looked up by id on each call,
 * not held as links. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.base.BaseAttendeeJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A person attending an event. status is "active" for an attendee that can be contacted,
 * "inactive" for one that has not joined yet and "banned" for one removed by the organiser.
 * The connection state is the profile's connection with the signed-in user.
 */
@RealmClass
public class Attendee implements RealmModel, AttendeeItem, GlobalSearchItem, WhatsUpItem {

    /**
     * Compared case-insensitively in isActive and isBanned, so "Active" or "BANNED" also match.
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_BANNED = "banned";

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    @Nullable
    private String status;
    @Nullable
    private String visibility;
    /**
     * groupIds and groups are filled separately by fromJsonApi; nothing here keeps the two in
     * step.
     */
    private List<Long> groupIds = new ArrayList<>();
    private List<Group> groups = new ArrayList<>();
    @Nullable
    private Profile profile;
    /**
     * Defaults to 2, a person row; setListItemType changes it, for example to 1 for a header.
     */
    private int listItemType = 2;

    public Attendee() {
    }

    public Attendee(long id) {
        this.id = id;
    }
    /**
     * Null input, or an id for which EntitySupport.toId gives null, yields null instead of an
     * attendee.
     */
    public static Attendee fromJsonApi(@Nullable BaseAttendeeJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Attendee attendee = new Attendee(id);
        attendee.eventId = jsonApi.getEventId();
        attendee.status = jsonApi.getStatus();
        attendee.visibility = jsonApi.getVisibility();
        attendee.groupIds = EntitySupport.toLongList(jsonApi.getGroupIds());
        attendee.groups = jsonApi.getGroups();
        attendee.profile = jsonApi.getProfile();
        // Only the AttendeeJsonApi subtype carries a component id; from any other
        // BaseAttendeeJsonApi componentId stays 0, and getComponent then looks up component 0.
        if (jsonApi instanceof AttendeeJsonApi) {
            attendee.componentId = ((AttendeeJsonApi) jsonApi).getComponentId();
        }
        return attendee;
    }

    public static List<Attendee> fromJsonApi(@Nullable Iterable<? extends BaseAttendeeJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Attendee::fromJsonApi);
    }

    @Override
    public long getId() {
        return id;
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
    public String getStatus() {
        return status;
    }

    public void setStatus(@Nullable String status) {
        this.status = status;
    }
    public String getVisibility() {
        return visibility;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(@Nullable Profile profile) {
        this.profile = profile;
    }
    public Connection getConnection() {
        // Null when the attendee has no profile.
        return profile != null ? profile.getConnection() : null;
    }

    @Override
    public boolean isActive() {
        // Calling equalsIgnoreCase on the constant keeps a null status from throwing; null,
        // "inactive" or any other text give false.
        return STATUS_ACTIVE.equalsIgnoreCase(status);
    }

    @Override
    public boolean isBanned() {
        return STATUS_BANNED.equalsIgnoreCase(status);
    }

    @Override
    public boolean isFriend() {
        // All three relationship checks give false without a profile rather than failing.
        return profile != null && profile.isFriend();
    }

    @Override
    public boolean isPending() {
        return profile != null && profile.isPending();
    }

    @Override
    public boolean isSourceMyself() {
        return profile != null && profile.isSourceMyself();
    }

    /**
     * The stored component the attendee is listed in.
     */
    public Component getComponent() {
        return EntitySupport.findStoredCopy(Component.class, componentId);
    }

    /**
     * The component as stored in the given Realm (managed by it), or null.
     */
    public Component getComponent(Realm realm) {
        // Queries the given Realm directly, so the result is a managed object bound to that Realm
        // and its thread; null when no component has this id.
        return realm.where(Component.class).equalTo("id", componentId).findFirst();
    }

    /**
     * The stored event the attendee belongs to.
     */
    public Event getEvent() {
        return EntitySupport.findStoredCopy(Event.class, eventId);
    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    @Override
    public int getSearchItemType() {
        return 3;
    }

    @Override
    public int getWhatsUpType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attendee)) return false;
        // Only ids are compared, so the same attendee loaded at different times with another
        // status or profile counts as equal.
        return id == ((Attendee) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Attendee{id=" + id + ", eventId=" + eventId + ", status='" + status + "'}";
    }
}
