/*
 * Loads the active events stored in Realm, narrows them to past events and hands the list to the
 * view, then keeps the list current by listening for changes on the Realm results. Attaching the
 * view starts the first load, and the first query registers a change listener on its results. Each
 * change cancels any pending reload and schedules a new one 750 ms later. The listener is removed
 * when the view detaches or when a RemoveChangeListenerEvent arrives on the bus. The events field,
 * read and written only in synchronized methods, records whether a listener is registered.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.model.entity.Event;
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
import java.util.concurrent.TimeUnit;

public class PastEventListPresenterImpl
        extends EventListPresenterImpl<PastEventListView>
        implements PastEventListPresenter {

    /**
     * The results that carry the change listener; null means none is registered, and a non-null
     * value keeps later queries from adding a second listener.
     */
    private RealmResults<Event> events;

    public PastEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    private synchronized void startListening(RealmResults<Event> events) {
        // Only the first result set gets a listener, so reloads don't stack listeners; once
        // removeListeners clears the field, the next query registers a listener again.
        if (this.events == null) {
            this.events = events;
            events.addChangeListener(this::onEventsChanged);
        }
    }

    private void loadPastEvents() {
        addDisposable(queryEvents()
                .subscribeWith(new FillEventListSingleObserver())
        );
    }

    // Reloads the list shortly after a Realm change notification
    private synchronized void scheduleReload() {
        // Cancels a reload still waiting on its timer, so a burst of changes yields one reload:
        // changes at 0 ms and 500 ms lead to a single query at 1250 ms.
        clearListOperationsDisposable();

        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(queryEvents())
                .subscribeWith(new FillEventListSingleObserver() {
                    @Override
                    public void onEmpty() {
                        // An empty reload also reports that all events are loaded, which the
                        // observer used for the first load does not do.
                        super.onEmpty();
                        onAllEventsLoaded();
                    }
                })
        );
    }

    private Single<ArrayList<Event>> queryEvents() {
        // Fetches active events from Realm, copies them into a list while registering the
        // listener, then keeps only past events.
        return eventInteractor.getActiveEventsFromRealm(realm)
                .flatMap(this::loadFromRealm)
                .flatMap(PastEventListPresenterImpl::toPastEvents);
    }

    private void onEventsChanged(RealmResults<Event> eventRealmResults) {
        scheduleReload();
    }

    private SingleSource<ArrayList<Event>> loadFromRealm(RealmResults<Event> results)
            throws Throwable {
        startListening(results);
        // The listener goes on the results, and the copied list is what flows on to the view.
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, results));
    }

    private static SingleSource<ArrayList<Event>> toPastEvents(ArrayList<Event> events)
            throws Throwable {
        return EventHelper.preparePastEvents(events, true);
    }

    private synchronized void removeListeners() {
        // Clearing the field lets startListening attach a listener again on the next query.
        RealmInteractorImpl.removeChangeListeners(events);
        events = null;
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Removing the listener first means Realm changes no longer schedule reloads once the view
        // is detaching.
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
    public void attachView(PastEventListView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // The first load starts only after the base has attached the view and its disposables.
        loadPastEvents();
    }
}
