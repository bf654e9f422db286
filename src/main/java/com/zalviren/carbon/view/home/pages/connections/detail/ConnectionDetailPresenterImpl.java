/*
 * Drives the connection detail screen. executeConnection fetches the connection through the
 * interactor, then queries the presenter's Realm for that id and keeps a change listener on the
 * results. Each change schedules loadConnection, which waits 500 ms, rereads the connection from a
 * fresh Realm and passes it to the view; a newer change cancels the pending read. attachView must
 * come before executeConnection, because the query uses the Realm opened there. Chat, video and
 * meeting actions only post bus events, while removal, favourite and note changes go through the
 * interactor.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ConnectionDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<ConnectionDetailView> implements ConnectionDetailPresenter {


    private final ConnectionInteractor connectionInteractor;
    /**
     * Latest results of the id query, held so that their listener can be removed on a new
     * execution, on RemoveChangeListenerEvent and in onDestroy.
     */
    private RealmResults<Connection> connections;
    private Realm realm;
    /**
     * Id from the last executeConnection call; a removal event closes the screen only when it
     * matches this.
     */
    private long connectionId;
    private final EventInteractor eventInteractor;

    public ConnectionDetailPresenterImpl(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
        this.connectionInteractor = connectionInteractor;
        this.eventInteractor = eventInteractor;
    }

    /**
     * The pending reload of the connection; a new reload replaces it.
     */
    private final CompositeDisposable reloadDisposables = new CompositeDisposable();

    private synchronized void clearReloadDisposables() {
        reloadDisposables.clear();
    }

    /**
     * Each disposable is tracked twice: in reloadDisposables so the next reload can cancel it, and
     * through addDisposable for the presenter's general teardown.
     */
    private synchronized void addReloadDisposable(Disposable disposable) {
        reloadDisposables.add(disposable);
        addDisposable(disposable);
    }

    /**
     * Debounces reloads. If three changes arrive within 500 ms, each call clears the previous
     * timer, so only the last one reads the connection and calls onConnectionLoaded.
     */
    private synchronized void loadConnection(final long connectionId) {
        clearReloadDisposables();
        addReloadDisposable(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Single.<Connection>create(emitter -> queryLocalConnection(connectionId, emitter)))
                .subscribeWith(new FrameSingleObserver<Connection>() {


                    @Override
                    public void onSuccess(Connection connection) {
                        super.onSuccess(connection);
                        ConnectionDetailPresenterImpl.this.view.onConnectionLoaded(connection);
                    }
                }));
    }

    @Override
    public synchronized void executeConnection(final long connectionId) {
        Logger.debug(tag, "executeConnection() called with: connectionId = [" + connectionId + "]");
        // Stored before the fetch, so removal events for this id are recognised while the fetch is
        // still running.
        this.connectionId = connectionId;

        // Detaches the listener from an earlier execution, so results for a previous id stop
        // scheduling reloads.
        RealmInteractorImpl.removeChangeListeners(connections);

        // The view receives the connection returned by the interactor, not the local row; a
        // failure in either the fetch or the query shows the error string.
        addDisposable(connectionInteractor.getConnection(connectionId)
                .flatMap(connection -> (SingleSource<Connection>) fetchAndListen(connectionId, connection))
            .subscribeWith(new WorkerDisposableSingleObserver<Connection>(view, true) {
                @Override
                public void onSuccess(Connection connection) {
                    super.onSuccess(connection);
                    ConnectionDetailPresenterImpl.this.view.onConnectionLoaded(connection);
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    ConnectionDetailPresenterImpl.this.view.showError(ResourceHelper.getString(R.string.K3));
                }
            }));
    }

    @Override
    public void messageConnection(long connectionId) {
        Logger.debug(tag, "messageConnection() called with: connectionId = [" + connectionId + "]");

        BasePresenterImpl.eventBus.post(new OpenChatForParticipantIdEvent(connectionId));
    }

    @Override
    public void sendVideoChatRequest(long connectionId) {
        Logger.debug(tag, "sendVideoChatRequest() called with: connectionId = [" + connectionId + "]");

        // Same event as messageConnection with an action tag; what the tag triggers is up to the
        // bus subscriber.
        BasePresenterImpl.eventBus.post(new OpenChatForParticipantIdEvent(connectionId, "REQUEST_VIDEO_CHAT"));
    }

    @Override
    public void requestMeeting(long connectionId) {
        Logger.debug(tag, "requestMeeting() called with: connectionId = [" + connectionId + "]");

        BasePresenterImpl.eventBus.post(new OpenChatForParticipantIdEvent(connectionId, "PROPOSE_MEETING"));
    }

    @Override
    public void removeConnection(long connectionId) {
        // The view hears of the removal here on completion, and also through
        // handleUpdateConnectionEvent if a matching removal event arrives.
        addDisposable(connectionInteractor.removeConnection(connectionId)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ConnectionDetailPresenterImpl.this.view.onConnectionRemoved();
                    }
                }));
    }

    @Override
    public void setFavorite(long connectionId, boolean favorite) {
        // Only the base observer handles the result, and no view callback is made here.
        addDisposable(connectionInteractor.setFavorite(connectionId, favorite)
                .subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void updateNote(long connectionId, String note) {
        addDisposable(connectionInteractor.updateNote(connectionId, note)
                .subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void attachView(ConnectionDetailView view, CompositeDisposable subscriptions) {
        // Opened here and closed in onDestroy, so each attach has to be paired with one destroy.
        realm = Realm.getDefaultInstance();
        super.attachView(view, subscriptions);
    }

    @Override
    public void onDestroy(boolean retainInstance) {
        // Listeners are removed before the Realm that owns the results is closed.
        RealmInteractorImpl.removeChangeListeners(connections);
        RealmInteractorImpl.closeRealm(realm);
        super.onDestroy(retainInstance);
    }

    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        RealmInteractorImpl.removeChangeListeners(connections);
    }

    @Subscribe
    protected synchronized void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {

        // Updates other than removals are ignored here.
        if (updateConnectionEvent.isRemoved()) {
            final Connection object = updateConnectionEvent.getObject();

            // Null objects and other ids are skipped; for example, removing id 7 while id 3 is
            // shown does nothing.
            if (object != null && object.getId() == connectionId) {
                view.onConnectionRemoved();
            }
        }
    }


    @Override
    public void showEvents(Connection connection) {
        // An exception while copying the events goes to the observer's error path rather than the
        // split below.
        addDisposable(Single.fromCallable(() -> (ArrayList<Event>) extractEvents(connection))
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Event>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<Event> events) {
                        super.onSuccess(events);

                        ArrayList<Event> futureEvents = new ArrayList<>();
                        ArrayList<Event> pastEvents = new ArrayList<>();

                        // The split follows EventHelper.isPastEvent: past events go to
                        // showTogetherEvents and every other event goes to the compact list.
                        for (Event event : events) {

                            if (EventHelper.isPastEvent(event)) {
                                pastEvents.add(event);
                            } else {
                                futureEvents.add(event);
                            }
                        }
                        ConnectionDetailPresenterImpl.this.view.showTogetherEvents(pastEvents);
                        ConnectionDetailPresenterImpl.this.view.showTogetherEventsCompact(futureEvents);
                    }
                }));
    }

    /**
     * Runs the query on the subscribing thread through the presenter's Realm, so it can be chained
     * after the interactor fetch.
     */
    private Single<RealmResults<Connection>> queryConnectionsById(final long connectionId) {
        return Single.create(emitter -> findConnectionsById(connectionId, emitter));
    }


    /**
     * Overwrites the field without detaching any listener on the old results, which is why
     * executeConnection removes it beforehand.
     */
    private Single attachChangeListener(final long connectionId, Connection connection, RealmResults result) throws Throwable {
        connections = result;
        // Any change within these results schedules a debounced reload rather than a direct view
        // update.
        connections.addChangeListener(results -> onConnectionsChanged(connectionId, results));
        return Single.just(connection);
    }

    private SingleSource fetchAndListen(long connectionId, Connection connection) throws Throwable {
        return queryConnectionsById(connectionId)
                .flatMap(results -> attachChangeListener(connectionId, connection, results));
    }

    private void onConnectionsChanged(final long connectionId, RealmResults<Connection> connections) {
        Logger.debug(tag, "onChange() called with: connections = [" + connections + "]");

        loadConnection(connectionId);
    }

    /**
     * Copies the events into an ArrayList so the observer gets a plain list instead of the
     * connection's own collection.
     */
    private static ArrayList extractEvents(Connection connection) throws Exception {
        return new ArrayList<>(connection.getEventsTogether());
    }

    /**
     * Emits the connection, or a NullPointerException when no row has this id; the error is
     * emitted after the try block, once this Realm has closed.
     */
    private static void queryLocalConnection(long id, SingleEmitter emitter) throws Throwable {
        try (Realm realm = Realm.getDefaultInstance()) {
            Connection object = ConnectionHelper.getConnection(realm, id);
            if (object != null) {
                emitter.onSuccess(object);
                return;
            }
        }
        emitter.onError(new NullPointerException("Couldn't fetch connection from local by id: " + id));
    }

    /**
     * Emits the results even when they are empty, so the listener can still report a matching row
     * added later.
     */
    private void findConnectionsById(long connectionId, SingleEmitter emitter) throws Throwable {
        emitter.onSuccess(realm.where(Connection.class)
                .equalTo("id", connectionId)
                .findAll());
    }
}
