/*
 * Loads all events stored in Realm, keeps those that have not ended and are not communities,
 * orders them by start time and hands the list to the view. Attaching the view starts the first
 * load, and the first query registers a Realm change listener on its results. Each change cancels
 * any pending reload and requeries after 750 ms. The listener is dropped when the view detaches or
 * when a RemoveChangeListenerEvent arrives on the bus. The events field, read and written only in
 * synchronized methods, records whether a listener is registered.
 */
package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpcomingEventListPresenterImpl
        extends EventListPresenterImpl<UpcomingEventListView>
        implements UpcomingEventListPresenter {

    /**
     * The results carrying the change listener; null means no listener is registered.
     */
    private RealmResults<Event> events;

    public UpcomingEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    private synchronized void startListening(RealmResults<Event> events) {
        // Only the first result set gets a listener, so reloads don't add duplicates; after
        // removeListeners clears the field, the next query registers again.
        if (this.events == null) {
            this.events = events;
            events.addChangeListener(this::onEventsChanged);
        }
    }

    private void loadUpcomingEvents() {
        addDisposable(queryEvents()
                .subscribeWith(new FillEventListSingleObserver())
        );
    }

    // Reloads the list shortly after a Realm change notification
    private synchronized void scheduleReload() {
        // Cancels a reload still waiting, so changes at 0 ms and 400 ms give one query at 1150 ms.
        clearListOperationsDisposable();

        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(queryEvents())
                .subscribeWith(new FillEventListSingleObserver() {
                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        // An empty reload also reports that all events are loaded, which the first
                        // load's observer does not.
                        onAllEventsLoaded();
                    }
                })
        );
    }

    private Single<ArrayList<Event>> queryEvents() {
        // Fetches every event from Realm, not just active ones, copies them while registering the
        // listener, then filters and sorts the copy.
        return eventInteractor.getEventsFromRealm(realm)
                .flatMap(this::loadFromRealm)
                .map(UpcomingEventListPresenterImpl::prepareUpcomingEvents);
    }

    private void onEventsChanged(RealmResults<Event> eventRealmResults) {
        scheduleReload();
    }

    private SingleSource<ArrayList<Event>> loadFromRealm(RealmResults<Event> results) throws Throwable {
        startListening(results);
        // The listener sits on the results, and the copied list is what goes on to the view.
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, results));
    }

    private synchronized void removeListeners() {
        RealmInteractorImpl.removeChangeListeners(events);
        // Clearing the field lets the next query register a listener again.
        events = null;
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Removed before the base detach, so Realm changes stop scheduling reloads for a detaching
        // view.
        removeListeners();
        super.onViewDetached(retainInstance);
    }

    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        // Called from the event bus; it is synchronized like the other methods that touch the
        // events field.
        Logger.d(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeListeners();
    }

    @Override
    public void attachView(UpcomingEventListView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // The first load starts after the base has attached the view and its disposables.
        loadUpcomingEvents();
    }

    /**
     * The events that have not ended yet, communities left to their own list, soonest start first.
     * Events without a start time go last.
     */
    private static ArrayList<Event> prepareUpcomingEvents(List<Event> events) {
        ArrayList<Event> upcoming = new ArrayList<>();
        for (Event event : events) {
            if (!EventHelper.isPastEvent(event) && !EventHelper.isCommunity(event)) upcoming.add(event);
        }
        // Collections.sort is stable, so events with equal keys keep their input order: start
        // times 300, none, 100 and none sort as 100, 300, then the two without a time in their
        // original order.
        Collections.sort(upcoming, (first, second) -> Long.compare(startTimeOf(first), startTimeOf(second)));
        return upcoming;
    }

    private static long startTimeOf(Event event) {
        EventLocation location = event.getEventLocation();
        Long startTime = location != null ? location.getStartTime() : null;
        // A null location, a null time or a value of zero or below all map to Long.MAX_VALUE,
        // which puts those events last.
        return startTime != null && startTime > 0 ? startTime : Long.MAX_VALUE;
    }
}
