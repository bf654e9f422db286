/*
 * Feeds the user's own events carousel from the stored RealmMyEvents results, with no server
 * fetch. Each query copies the events of the first record out of Realm for a
 * FillEventListSingleObserver, and the first query also puts a change listener on the results. A
 * change restarts a 750 ms timer that runs the query again. Detaching or a
 * RemoveChangeListenerEvent takes the listener off and clears the field.
 */
package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Shows the events of the stored {@link RealmMyEvents} record, the events the user joined. Joining
 * or leaving an event changes that record, and the watched results reload the carousel.
 */
public class MyEventListPresenterImpl
        extends EventListPresenterImpl<MyEventListView>
        implements MyEventListPresenter {

    /**
     * Results holding the change listener; null while none is registered.
     */
    private RealmResults<RealmMyEvents> myEvents;

    public MyEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    public void attachView(MyEventListView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // Only the Realm query runs on attach; later updates arrive through the listener it
        // registers.
        addDisposable(queryEvents().subscribeWith(new FillEventListSingleObserver()));
    }

    private Single<ArrayList<Event>> queryEvents() {
        return eventInteractor.getMyEventsFromRealm(realm)
                .map(this::toEventList);
    }

    /**
     * Unmanaged copies of the events of the first record; no record gives an empty list.
     */
    private ArrayList<Event> toEventList(RealmResults<RealmMyEvents> results) {
        // Watching starts even when the results are empty, so storing the first joined event still
        // reloads the carousel.
        startListening(results);
        ArrayList<Event> events = new ArrayList<>();
        // The isEmpty check keeps first() from throwing on empty RealmResults.
        RealmMyEvents first = results.isEmpty() ? null : results.first();
        if (first != null && first.getEvents() != null) {
            events.addAll(RealmInteractorImpl.copyFromRealm(realm, first.getEvents()));
        }
        return events;
    }

    private synchronized void startListening(RealmResults<RealmMyEvents> results) {
        // Reloads query again and reach here with the field set, so no second listener is added.
        if (myEvents == null) {
            myEvents = results;
            results.addChangeListener(changed -> scheduleReload());
        }
    }

    /**
     * A burst of changes within 750 ms gives one reload.
     */
    private synchronized void scheduleReload() {
        // Clearing the pending timer restarts the wait: changes at 0 ms and 500 ms give one query
        // at 1250 ms.
        clearListOperationsDisposable();
        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(queryEvents())
                .subscribeWith(new FillEventListSingleObserver()));
    }

    private synchronized void removeListeners() {
        RealmInteractorImpl.removeChangeListeners(myEvents);
        // Cleared so the next query registers a listener again.
        myEvents = null;
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        removeListeners();
        super.onViewDetached(retainInstance);
    }

    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        // Called by Guava EventBus for posted RemoveChangeListenerEvents; the view stays attached
        // with its last list.
        Logger.d(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeListeners();
    }
}
