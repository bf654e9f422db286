/*
 * Stores an event feature as a Realm row built from a JSON:API component resource. fromJsonApi
 * parses the string id, copies the settings and converts the linked event when the response
 * included it. getEvent() falls back to the stored event with the same eventId when no event was
 * included. The flags updated and dummy are not read from the response and change only through
 * their setters. Two components are equal when their ids match.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.ComponentJsonApi;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A feature of an event. typeId picks the screen it opens (2 = agenda, 14 = custom list, ...).
 * "updated" marks new content not seen yet; "dummy" marks a placeholder tile that is never stored.
 */
@RealmClass
public class Component implements RealmModel {

    /**
     * Holds -1 until fromJsonApi or setId assigns an id. Because equality uses the id alone, all
     * components still at -1 compare equal.
     */
    @PrimaryKey
    private long id = -1;
    private long eventId;
    private String name;
    private int typeId;
    /**
     * Boxed so that a missing value stays null instead of becoming 0.
     */
    @Nullable
    private Integer featureTypeId;
    @Nullable
    private String defaultCalendarView;
    private String pictureUrl;
    private int orderValue;
    private boolean ratingsEnabled;
    private boolean sessionReminderEnabled;
    private boolean showAverageRating;
    private boolean showParticipantsOnAgenda;
    private boolean simpleList;
    private boolean hidden;
    /**
     * Filled only when the response included the linked event. Otherwise it is null and getEvent()
     * looks the event up by eventId.
     */
    @Nullable
    private Event event;
    /**
     * fromJsonApi does not set updated or dummy, so both start false on every converted component.
     */
    private boolean updated;
    private boolean dummy;

    public Component() {
    }
    /**
     * Returns null for a null input or an id that does not parse. Event.fromJsonApi converts the
     * linked event and gives null when the event was not included or its id does not parse.
     */
    public static Component fromJsonApi(@Nullable ComponentJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Component component = new Component();
        component.id = id;
        component.eventId = jsonApi.getEventId();
        component.name = jsonApi.getName();
        component.typeId = jsonApi.getTypeId();
        component.featureTypeId = jsonApi.getFeatureTypeId();
        component.defaultCalendarView = jsonApi.getDefaultCalendarView();
        component.pictureUrl = jsonApi.getPictureUrl();
        component.orderValue = jsonApi.getOrderValue();
        component.ratingsEnabled = jsonApi.isRatingsEnabled();
        component.sessionReminderEnabled = jsonApi.isSessionReminderEnabled();
        component.showAverageRating = jsonApi.isShowAverageRating();
        component.showParticipantsOnAgenda = jsonApi.isShowParticipantsOnAgenda();
        component.simpleList = jsonApi.isSimpleList();
        component.hidden = jsonApi.isHidden();
        component.event = Event.fromJsonApi(jsonApi.getEventJsonApi());
        return component;
    }

    /**
     * Keeps the input order and skips nulls and failed conversions. A null input gives an empty
     * list.
     */
    public static List<Component> fromJsonApi(@Nullable Iterable<? extends ComponentJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Component::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }
    public Integer getFeatureTypeId() {
        return featureTypeId;
    }
    public String getDefaultCalendarView() {
        return defaultCalendarView;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public boolean isRatingsEnabled() {
        return ratingsEnabled;
    }

    public boolean isSessionReminderEnabled() {
        return sessionReminderEnabled;
    }

    public boolean isShowAverageRating() {
        return showAverageRating;
    }

    public boolean isShowParticipantsOnAgenda() {
        return showParticipantsOnAgenda;
    }

    public boolean isSimpleList() {
        return simpleList;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * The event linked in the response; when it was not included, the stored event with eventId.
     */
    public Event getEvent() {
        // The fallback opens the default Realm and reads an unmanaged copy before closing it. The
        // result stays usable afterwards, but edits to it are not stored. It is null when no event
        // with eventId is stored.
        return event != null ? event : EntitySupport.findStoredCopy(Event.class, eventId);
    }

    /**
     * The event with eventId as stored in the given Realm (managed by it), or null.
     */
    public Event getEvent(Realm realm) {
        // Ignores the included event. It returns a managed object that is valid only while the
        // caller's Realm stays open.
        return realm.where(Event.class).equalTo("id", eventId).findFirst();
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isDummy() {
        return dummy;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Component)) return false;
        return id == ((Component) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Component{id=" + id + ", typeId=" + typeId + ", name='" + name + "'}";
    }
}
