/*
 * Feeds the featured events carousel from Realm and keeps it current. Each query maps the watched
 * RealmResults to unmanaged Event copies and passes them to a FillEventListSingleObserver. The
 * first query also puts a change listener on those results, and every change restarts a 750 ms
 * timer whose end runs the query again. Attaching starts that first query plus a server fetch
 * whose answer is only logged here. Detaching, or a RemoveChangeListenerEvent on the bus, takes
 * the listener off and clears the field, so the next query registers afresh.
 */
package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows the featured events kept in Realm ({@link RealmFeaturedEvents}) and asks the server for a
 * fresh list once per attach. The server answer is stored by the interactor, which changes the
 * watched results and so reloads the carousel.
 */
public class FeaturedEventListPresenterImpl
        extends EventListPresenterImpl<FeaturedEventListView>
        implements FeaturedEventListPresenter {

    /**
     * The results that carry the change listener; null means none is registered, which lets
     * startListening add one.
     */
    private RealmResults<RealmFeaturedEvents> featuredEvents;

    public FeaturedEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    public void attachView(FeaturedEventListView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // The base attach runs first, then the Realm query is subscribed before the fetch starts,
        // both kept through addDisposable.
        addDisposable(queryEvents().subscribeWith(new FillEventListSingleObserver()));
        fetchFeaturedEvents();
    }

    /**
     * Network refresh; its result reaches the list through the Realm change listener.
     */
    private void fetchFeaturedEvents() {
        addDisposable(eventInteractor.fetchFeaturedEvents()
                .subscribeWith(new DisposableSingleObserver<List<Event>>() {
                    @Override
                    public void onSuccess(List<Event> events) {
                        Logger.d(tag, "fetchFeaturedEvents() loaded " + events.size() + " events");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged, so the carousel keeps whatever Realm
                        // already holds.
                        Logger.e(tag, "fetchFeaturedEvents: ", e);
                    }
                }));
    }

    private Single<ArrayList<Event>> queryEvents() {
        return eventInteractor.getFeaturedEvents(realm)
                .map(this::toEventList);
    }

    /**
     * Takes the events of the first featured record as unmanaged copies. No record gives an empty
     * list.
     */
    private ArrayList<Event> toEventList(RealmResults<RealmFeaturedEvents> results) {
        // Registered before the empty check, so an empty result is watched too and the carousel
        // fills once a featured record is stored.
        startListening(results);
        ArrayList<Event> events = new ArrayList<>();
        // Realm's first() throws on empty results, hence the isEmpty guard.
        RealmFeaturedEvents first = results.isEmpty() ? null : results.first();
        if (first != null && first.getEvents() != null) {
            events.addAll(RealmInteractorImpl.copyFromRealm(realm, first.getEvents()));
        }
        return events;
    }

    private synchronized void startListening(RealmResults<RealmFeaturedEvents> results) {
        // Only the first results passed in get a listener; later queries from reloads find the
        // field set and add none, so one change never schedules two reloads.
        if (featuredEvents == null) {
            featuredEvents = results;
            results.addChangeListener(changed -> scheduleReload());
        }
    }

    /**
     * Collapses a burst of Realm changes into one reload, 750 ms after the last change.
     */
    private synchronized void scheduleReload() {
        // Dropping the pending timer is what collapses a burst: changes at 0 ms and 300 ms give a
        // single query at 1050 ms.
        clearListOperationsDisposable();
        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(queryEvents())
                .subscribeWith(new FillEventListSingleObserver()));
    }

    private synchronized void removeListeners() {
        RealmInteractorImpl.removeChangeListeners(featuredEvents);
        // Cleared so that the next query, from a new attach or a timer still pending, registers a
        // listener again.
        featuredEvents = null;
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        removeListeners();
        super.onViewDetached(retainInstance);
    }

    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        // Guava EventBus delivers posted RemoveChangeListenerEvents here; the view stays attached
        // and keeps its current list.
        Logger.d(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeListeners();
    }
}
