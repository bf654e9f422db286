/*
 * Decides where an event opened inside the events home should lead. An
 * OpenEventInsideEventsHomeEvent arrives through the Guava event bus, and the event's id is looked
 * up in the default Realm. If the stored copy is in the locally saved My Events list, an
 * OpenEventLandingInHomeActivityEvent with that id is posted. Any other case calls the view's
 * openEventOverview.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Presenter implementation for {@link EventsToolbarView}.
 * <p>
 */

public class EventsToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<EventsToolbarView> implements EventsToolbarPresenter {

    @Subscribe
    protected synchronized void handleOpenEventInsideEventHome(final OpenEventInsideEventsHomeEvent openEventInsideEventsHomeEvent) {
        Logger.debug(logTag, "handleOpenEventInsideEventHome() called with: openEventInsideEventsHomeEvent = [" + openEventInsideEventsHomeEvent + "]");

        final Event eventToOpen = openEventInsideEventsHomeEvent.getEvent();
        // try-with-resources closes the Realm on both exits, including the early return after
        // posting.
        try (Realm realm = Realm.getDefaultInstance()) {
            final RealmResults<Event> localEvents = RealmInteractorImpl.findAllById(realm, Event.class, eventToOpen.getId());
            if(ListUtils.isNotEmpty(localEvents)) {
                // When several stored rows share the id, the last one is compared.
                final Event localEvent = localEvents.last();
                if(localEvent != null) {
                    // Only the first RealmMyEvents record is consulted.
                    RealmMyEvents myEvents = RealmInteractorImpl.findFirst(realm, RealmMyEvents.class);
                    if(myEvents != null) {
                        List<Event> localMyEvents = myEvents.getEvents();
                        if (ListUtils.isNotEmpty(localMyEvents) && localMyEvents.contains(localEvent)) {
                            //on My Event -> Event Landing
                            BasePresenterImpl.getEventBusManager().post(new OpenEventLandingInHomeActivityEvent(eventToOpen.getId()));
                            return;
                        }
                    }
                }
            }
        }
        //to Event Overview
        view.openEventOverview(eventToOpen);
    }

}
