/*
 * Drives the connections screen from a Realm instance that is opened in attachView and closed in
 * onViewDetached. Each load runs one Rx chain: read the stored connections and show them, observe
 * the live results, keep only friends, then show the user's successfully loaded events and pass
 * the friends to setItems. The live results and the event record are each cached once with a
 * change listener, so later database changes and UpdateConnectionListEvent both start a quiet
 * reload after a 750 ms delay. refresh syncs with the server before it reloads. The listeners are
 * removed on detach or on RemoveChangeListenerEvent.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenConnectionRequestListEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectionsPresenterImpl extends BaseListFragmentPresenterImpl<Connection, ConnectionsView> implements ConnectionsPresenter {

    private final ConnectionInteractor connectionInteractor;
    private final EventInteractor eventInteractor;
    private final MeetingInteractor meetingInteractor;

    /**
     * Null until the first attachView. Every query and copy in this class uses it.
     */
    private Realm realm;
    private RealmMyEvents myEvents;
    /**
     * These hold the objects that carry the change listeners, and null means no listener is
     * registered. The cache methods rely on this so that they register only once.
     */
    private RealmResults<Connection> connectionResults;

    public ConnectionsPresenterImpl(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor, MeetingInteractor meetingInteractor) {
        this.connectionInteractor = connectionInteractor;
        this.eventInteractor = eventInteractor;
        this.meetingInteractor = meetingInteractor;
    }

    /**
     * Only the first results object is kept. Later calls leave it unchanged, so repeated loads
     * never add more listeners.
     */
    private synchronized void cacheConnectionResults(RealmResults<Connection> results) {
        if (connectionResults == null) {
            connectionResults = results;
            connectionResults.addChangeListener(connectionsListener);
        }
    }

    /**
     * Same once-only rule as cacheConnectionResults, applied to the user's event record.
     */
    private synchronized void cacheMyEvents(RealmMyEvents realmMyEvents) {
        if (myEvents == null) {
            myEvents = realmMyEvents;
            RealmObject.addChangeListener(realmMyEvents, eventsListener);
        }
    }

    /**
     * Reloads without a progress indicator. Change listeners and bus events use this path.
     */
    private synchronized void reloadConnections() {
        loadConnections(false);
    }

    // load connections & events

    private synchronized void loadConnections(final boolean withNetworking) {
        // Earlier list operations are cleared before the new delayed load is added.
        clearListOperationsDisposable();

        // wait briefly before reloading the list
        addListOperationsDisposable(Completable
                .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(createConnectionsSingle())
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {

                    @Override
                    protected void showProgress() {
                        // Only refresh-driven loads (withNetworking true) show progress, so
                        // listener-driven reloads stay silent.
                        if (withNetworking) {
                            super.showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<Connection> result) {
                        super.onSuccess(result);
                        ConnectionsPresenterImpl.this.view.setItems(result);
                    }
                }));
    }

    /**
     * Shows all stored connections first, then replaces them with friends only. For example, with
     * five stored connections of which three are friends, showConnections receives five and
     * setItems receives three. The chain is observed on the main thread.
     */
    private Single<ArrayList<Connection>> createConnectionsSingle() {
        return connectionInteractor
                .getConnections(realm)
                .flatMap(this::fetchConnections)
                .flatMap(this::showConnectionsAndLoadIds)
                .flatMap(this::cacheAndFetchConnections)
                .toObservable()
                .flatMapIterable(list -> list)
                .filter(Connection::isFriend)
                .toList()
                .map(ArrayList::new)
                .flatMap(this::loadEventsForConnections)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private SingleSource<ArrayList<Connection>> fetchConnections(RealmResults<Connection> results) throws Throwable {
        return Single.just((ArrayList<Connection>) RealmInteractorImpl.copyFromRealm(realm, results));
    }

    /**
     * Side effect partway through the chain: the unfiltered list is shown before the live results
     * are requested.
     */
    private SingleSource<RealmResults<Connection>> showConnectionsAndLoadIds(ArrayList<Connection> list) throws Throwable {
        view.showConnections(list);
        return connectionInteractor.observeConnections(realm);
    }

    /**
     * Registers the change listener on the first observed results, then copies them for the friend
     * filter.
     */
    private SingleSource<ArrayList<Connection>> cacheAndFetchConnections(RealmResults<Connection> results) throws Throwable {
        cacheConnectionResults(results);
        return Single.just((ArrayList<Connection>) RealmInteractorImpl.copyFromRealm(realm, results));
    }

    /**
     * With no friends left, the events query is skipped and the events display is cleared with an
     * empty list.
     */
    private SingleSource<ArrayList<Connection>> loadEventsForConnections(final ArrayList<Connection> connections) throws Throwable {
        if (ListUtils.isNotEmpty(connections)) {
            return eventInteractor
                    .getMyEventsFromRealm(realm)
                    .flatMap(results -> attachEventsToConnections(connections, results));
        } else {
            view.showEvents(new ArrayList<>());
            return Single.just(connections);
        }
    }

    /**
     * Uses only the first record of the query. Its events are copied and only those passing
     * isSuccessfullyLoaded are kept, so four events with one failed show three. An empty query or
     * a null record shows an empty list. The connections pass through unchanged.
     */
    private SingleSource<ArrayList<Connection>> attachEventsToConnections(ArrayList<Connection> connections, RealmResults<RealmMyEvents> results) throws Throwable {
        final ArrayList<Event> events = new ArrayList<>();
        if (ListUtils.isNotEmpty(results)) {
            final RealmMyEvents realmMyEvents = results.get(0);
            if (realmMyEvents != null) {
                cacheMyEvents(realmMyEvents);
                final List<Event> eventList = RealmInteractorImpl.copyFromRealm(realm, realmMyEvents.getEvents());
                if (ListUtils.isNotEmpty(eventList)) {
                    for (Event event : eventList) {
                        if (event.isSuccessfullyLoaded()) {
                            events.add(event);
                        }
                    }
                }
            }
        }

        view.showEvents(events);
        return Single.just(connections);
    }

    // realm

    private final RealmChangeListener<RealmResults<Connection>> connectionsListener = results -> {
        // Any change to the cached connection results starts a quiet reload.
        Logger.debug(logTag, "onChange() called with: connections = [" + results + "]");
        reloadConnections();
    };

    /**
     * Event changes also reload the connections, because the events are rebuilt inside the same
     * chain.
     */
    private final RealmChangeListener<RealmMyEvents> eventsListener = realmMyEvents -> {
        Logger.debug(logTag, "onChange() called with: realmEventsMy = [" + realmMyEvents + "]");
        reloadConnections();
    };

    @Override
    public void showLoading() {
        // The meetings fetch and the connection load run independently, and neither waits for the
        // other.
        super.showLoading();
        // The meetings with the connections are kept for their profiles.
        runOnMainThread(meetingInteractor.fetchMeetings().subscribeWith(new WorkerDisposableCompletableObserver(view, false, false)));
        // Unlike loadConnections, this starts at once with no timer and is passed to
        // runOnMainThread, not added as a list operation.
        runOnMainThread(createConnectionsSingle()
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {

                    @Override
                    public void onSuccess(ArrayList<Connection> connections) {
                        super.onSuccess(connections);
                        ConnectionsPresenterImpl.this.view.setItems(connections);
                    }
                }));
    }

    @Override
    public void refresh() {
        // The steps run strictly in order: sync, fetch meetings, read and show the saved
        // connections, fetch from the server. loadConnections(true) runs only if every step
        // completes. An error at any step skips the reload.
        super.refresh();
        runOnMainThread(connectionInteractor
                .syncConnections()
                .ignoreElement()
                .andThen(meetingInteractor.fetchMeetings())
                .andThen(connectionInteractor.getSavedConnections())
                .flatMapCompletable(this::refreshConnectionsFromServer)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadConnections(true);
                    }
                }));
    }

    /**
     * Shows the saved list while the server fetch runs. The fetched value is dropped by
     * ignoreElement, so the screen is updated by the Realm reread after completion.
     */
    private CompletableSource refreshConnectionsFromServer(List<Connection> savedConnections) throws Throwable {
        view.showConnections(new ArrayList<>(savedConnections));
        return connectionInteractor.fetchConnections().ignoreElement();
    }

    @Override
    public void requestConnection(String connectionCode) {
        runOnMainThread(connectionInteractor
                .requestConnection(connectionCode)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The confirmation message is shown only after the request completes.
                        ConnectionsPresenterImpl.this.view.showMessageRes(R.string.connection_request_sent);
                    }
                }));
    }

    @Override
    public void removeConnection2(long friendId) {
        Logger.debug(logTag, "removeConnection() called with: userId = [" + friendId + "]");

        boolean removed;

        final Connection connection = ConnectionHelper.getConnection(realm, friendId);
        if (connection != null) {
            removed = true;
            runOnMainThread(connectionInteractor
                    .removeConnection(friendId)
                    .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        } else {
            removed = AttendeeHelper.updateConnectionState(realm, BasePresenterImpl.currentUserId, friendId);
        }

        if (!removed) {
            view.showErrorRes(R.string.remove_connection_failed);
        }
    }

    /**
     * Removes both listeners and nulls both caches, so the next load registers listeners again. It
     * holds the same lock as the cache methods.
     */
    private synchronized void releaseRealmResults() {
        RealmInteractorImpl.removeChangeListeners(connectionResults);
        connectionResults = null;
        RealmInteractorImpl.removeChangeListeners(myEvents);
        myEvents = null;
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Listeners are removed before realm is closed, because they are attached to objects read
        // from it.
        releaseRealmResults();
        RealmInteractorImpl.closeRealm(realm);
        super.onViewDetached(retainInstance);
    }

    @Override
    public void attachView(ConnectionsView view, CompositeDisposable compositeDisposable) {
        // Opened before the base attach runs, so realm is ready once the view is attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Subscribe
    public synchronized void handle(UpdateConnectionListEvent updateConnectionListEvent) {
        Logger.debug(logTag, "handle() called with: updateConnectionListEvent = [" + updateConnectionListEvent + "]");
        reloadConnections();
    }

    @Subscribe
    protected synchronized void handleOpenConnectionRequestListEvent(OpenConnectionRequestListEvent openConnectionRequestListEvent) {
        Logger.debug(logTag, "handleOpenConnectionRequestListEvent() called with: openConnectionRequestListEvent = [" + openConnectionRequestListEvent + "]");
        // Only forwards the navigation to the view and loads nothing.
        view.openConnectionRequests();
    }

    @Subscribe
    public synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        releaseRealmResults();
    }

    @Subscribe
    protected synchronized void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.debug(logTag, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");
        final Connection connection = updateConnectionEvent.getObject();
        if (connection != null) {
            final long friendId = updateConnectionEvent.getObject().getUser().getId();
            AttendeeHelper.updateConnectionState(realm, BasePresenterImpl.currentUserId, friendId);
        }
    }
}
