package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import kotlin.Pair;

/**
 * Lookups of event features (components) in the local store.
 */
public final class ComponentHelper {

    private static final String TAG = "ComponentHelper";

    private ComponentHelper() {
    }

    /**
     * An unmanaged copy of the stored component (its event included), or null.
     */
    public static Component getComponent(@Nullable Long componentId) {
        if (componentId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Component.class, componentId));
        } catch (Exception e) {
            Logger.e(TAG, "getComponent: ", e);
            return null;
        }
    }

    /**
     * The component as stored in the given Realm, emitted on subscription; fails with
     * OnPurposeException when it is not stored.
     */
    public static Single<Component> getComponent(Realm realm, @Nullable Long componentId) {
        return Single.fromCallable(() -> {
            Component component = findComponent(realm, componentId != null ? componentId : -1L);
            if (component == null) throw new OnPurposeException("Component " + componentId + " not found");
            return component;
        });
    }

    /**
     * The component as stored in the given Realm, or null.
     */
    public static Component findComponent(Realm realm, long componentId) {
        return RealmInteractorImpl.findById(realm, Component.class, componentId);
    }

    /**
     * An unmanaged copy of the stored component, emitted on subscription; fails with
     * OnPurposeException when it is not stored.
     */
    public static Single<Component> getComponentSingle(@Nullable Long componentId) {
        return Single.fromCallable(() -> {
            Component component = getComponent(componentId);
            if (component == null) throw new OnPurposeException("Component " + componentId + " not found");
            return component;
        });
    }

    /**
     * The component's event (from the given Realm) with the component; fails with
     * OnPurposeException when the event is not stored.
     */
    public static Single<Pair<Event, Component>> getEventComponentPair(Realm realm, Component component) {
        return Single.fromCallable(() -> {
            Event event = RealmInteractorImpl.findById(realm, Event.class, component.getEventId());
            if (event == null) throw new OnPurposeException("Event " + component.getEventId() + " not found");
            return new Pair<>(event, component);
        });
    }

    /**
     * Times are shown in the event's timezone when the event has one that differs from the
     * device's.
     */
    public static boolean isEventTimeZoneEnabled(@Nullable Long eventId) {
        Event event = EventHelper.getEvent(eventId);
        EventLocation location = event != null ? event.getEventLocation() : null;
        return location != null && EventHelper.differsFromDeviceTimezone(location.getTimezone());
    }
}
