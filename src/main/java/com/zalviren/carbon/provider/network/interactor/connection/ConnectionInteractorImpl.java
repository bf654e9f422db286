/*
 * Keeps the signed-in user's connections in the default Realm in step with the server. Requests go
 * through call, which waits for the ConnectionService and demands exactly one response. List
 * fetches go through fetch, which converts the JSON:API document, replaces the stored rows of one
 * kind and emits the fetched list. The Kind enum and query map each kind to the Realm flags
 * friend, pending and sourceMyself. The reads, the cache check and the replacement all use that
 * mapping, so they select the same rows. Single-connection calls store the converted connection
 * before they emit it.
 */
package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.request.AddConnectionRequest;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.ExportConnectionRequest;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.service.ConnectionService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Connections on ConnectionService, stored in Realm. A stored connection is accepted (friend),
 * an incoming request (pending, not sent by me) or an outgoing one (pending, sent by me).
 */
public class ConnectionInteractorImpl implements ConnectionInteractor {

    /**
     * The filtered urls add a status filter to the base path. The base path alone, used by
     * syncConnections, lists connections of every status.
     */
    static final String CONNECTIONS_URL = "v1/connections";
    static final String FRIENDS_URL = CONNECTIONS_URL + "?filter[status]=accepted";
    static final String INCOMING_URL = CONNECTIONS_URL + "?filter[status]=incoming";
    static final String OUTGOING_URL = CONNECTIONS_URL + "?filter[status]=outgoing";

    /**
     * Chooses the flags that query filters on. replaceStored also accepts null, meaning every
     * stored connection.
     */
    private enum Kind { FRIENDS, INCOMING, OUTGOING }

    /**
     * Every request subscribes to this Single first, so nothing is sent until it yields a service.
     */
    private final Single<ConnectionService> connectionServiceSingle;

    public ConnectionInteractorImpl(Single<ConnectionService> connectionServiceSingle) {
        this.connectionServiceSingle = connectionServiceSingle;
    }

    /**
     * Wraps a service request into a Single. Because of singleOrError, an empty Observable fails
     * with NoSuchElementException and one with more than one item fails with
     * IllegalArgumentException, so every caller can map exactly one document.
     */
    private <T> Single<T> call(Function<ConnectionService, Observable<T>> request) {
        return connectionServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    /**
     * OUTGOING has no case of its own. It and any other value fall to default, which selects
     * pending rows with sourceMyself=true.
     */
    private static RealmQuery<Connection> query(Realm realm, Kind kind) {
        final RealmQuery<Connection> query = realm.where(Connection.class);
        switch (kind) {
            case FRIENDS:
                return query.equalTo("friend", true);
            case INCOMING:
                return query.equalTo("pending", true).equalTo("sourceMyself", false);
            default:
                return query.equalTo("pending", true).equalTo("sourceMyself", true);
        }
    }

    /**
     * copyFromRealm detaches the rows before the try block closes the instance, because managed
     * rows cannot be read after close. The ArrayList wrap gives the caller a mutable list.
     */
    private static List<Connection> readStored(Kind kind) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(query(realm, kind).findAll()));
        }
    }

    /**
     * Replaces the stored connections of the kind (all of them for null) with the fetched ones.
     */
    private static void replaceStored(Kind kind, List<Connection> connections) {
        // The delete and the insert run in one transaction, so a reader sees either the old set or
        // the new one, never an empty table in between. Rows of other kinds are left alone unless
        // kind is null.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                final RealmResults<Connection> old = kind == null
                        ? r.where(Connection.class).findAll()
                        : query(r, kind).findAll();
                old.deleteAllFromRealm();
                r.insertOrUpdate(connections);
            });
        }
    }

    /**
     * Storing happens inside map. If converting or writing throws, the whole Single fails and the
     * fetched list is not emitted.
     */
    private Single<List<Connection>> fetch(String url, Kind kind) {
        return call(s -> s.getConnectionsFromUrl(url))
                .map(document -> {
                    final List<Connection> connections = Connection.fromJsonApi(document);
                    replaceStored(kind, connections);
                    return connections;
                });
    }

    /**
     * With useCache an empty store counts as not loaded and triggers a fetch. For example, a user
     * with no incoming requests reaches the server on every call, because the empty result is
     * never served from the cache.
     */
    private Single<List<Connection>> cachedOrFetched(boolean useCache, String url, Kind kind) {
        if (!useCache) {
            return fetch(url, kind);
        }
        return Single.fromCallable(() -> readStored(kind))
                .flatMap(stored -> stored.isEmpty() ? fetch(url, kind) : Single.just(stored));
    }

    /**
     * Returns its argument so it can close a map chain.
     */
    private static Connection store(Connection connection) {
        InteractorSupport.save(connection);
        return connection;
    }

    // region realm

    @Override
    public Single<RealmResults<Connection>> getConnections(Realm realm) {
        // findAll runs on the subscribing thread. The returned results are managed by the caller's
        // Realm, so they are only usable on that Realm's thread while it stays open.
        return Single.fromCallable(() -> realm.where(Connection.class).sort("id", Sort.DESCENDING).findAll());
    }

    @Override
    public Single<RealmResults<Connection>> observeConnections(Realm realm) {
        // Same filter as getConnectionList, but newest id first instead of sorted by first name.
        return Single.fromCallable(() -> query(realm, Kind.FRIENDS).sort("id", Sort.DESCENDING).findAll());
    }

    @Override
    public Single<RealmResults<Connection>> getConnectionList(Realm realm) {
        return Single.fromCallable(() -> query(realm, Kind.FRIENDS).sort("profile.firstName", Sort.ASCENDING).findAll());
    }

    @Override
    public Single<RealmResults<Connection>> getIncomingConnections(Realm realm) {
        return Single.fromCallable(() -> query(realm, Kind.INCOMING).sort("id", Sort.DESCENDING).findAll());
    }

    // endregion

    // region fetch

    @Override
    public Single<List<Connection>> getConnections(boolean useCache) {
        return cachedOrFetched(useCache, FRIENDS_URL, Kind.FRIENDS);
    }

    @Override
    public Single<List<Connection>> getIncomingConnections(boolean useCache) {
        return cachedOrFetched(useCache, INCOMING_URL, Kind.INCOMING);
    }

    @Override
    public Single<List<Connection>> getOutgoingConnections(boolean useCache) {
        return cachedOrFetched(useCache, OUTGOING_URL, Kind.OUTGOING);
    }

    @Override
    public Single<List<Connection>> syncConnections() {
        // A null kind makes replaceStored delete every stored connection before writing. Rows of
        // any status that the server no longer returns are therefore gone after the sync.
        return fetch(CONNECTIONS_URL, null);
    }

    @Override
    public Single<List<Connection>> fetchConnections() {
        return fetch(FRIENDS_URL, Kind.FRIENDS);
    }

    @Override
    public Single<List<Connection>> getSavedConnections() {
        // The cast widens the ArrayList to List<Connection> so that fromCallable infers the
        // declared type.
        return Single.fromCallable(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return (List<Connection>) new ArrayList<>(realm.copyFromRealm(
                        realm.where(Connection.class).sort("id", Sort.DESCENDING).findAll()));
            }
        });
    }

    @Override
    public Single<List<Connection>> fetchIncomingConnections() {
        return fetch(INCOMING_URL, Kind.INCOMING);
    }

    // endregion

    // region single connection

    @Override
    public Single<Connection> getConnection(long connectionId) {
        // The converted connection is saved before it is emitted, so anyone reading the Realm sees
        // the change by the time the caller receives it.
        return call(s -> s.getConnection(connectionId))
                .map(document -> store(Connection.fromJsonApi(document.get())));
    }

    @Override
    public Single<Connection> setFavorite(long connectionId, boolean favorite) {
        return call(s -> s.addConnectionBookmark(connectionId, new BaseBookmarkRequest(favorite)))
                .map(document -> store(Connection.fromJsonApi(document.get())));
    }

    @Override
    public Single<Connection> updateNote(long connectionId, String note) {
        return call(s -> s.addConnectionNote(connectionId, new BaseNoteRequest(note)))
                .map(document -> store(Connection.fromJsonApi(document.get())));
    }

    @Override
    public Single<Connection> addConnection(long userId) {
        // Whether this sends a request or accepts one is decided by the server. The stored row
        // takes whatever state the response carries.
        return call(s -> s.createConnection(new AddConnectionRequest(userId, null)))
                .map(document -> store(Connection.fromJsonApi(document.get())));
    }

    /**
     * Deletes on the server, then drops the stored connection with that user.
     */
    @Override
    public Completable removeConnection(long userId) {
        // andThen subscribes to the local delete only after the server call completes. If the
        // server call fails, the stored row stays.
        return call(s -> s.deleteConnection(userId))
                .ignoreElement()
                .andThen(Completable.fromAction(() -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        // userId is compared with both profile.userId and the connection id, so
                        // every row that matches either one is deleted.
                        realm.executeTransaction(r -> r.where(Connection.class)
                                .beginGroup()
                                .equalTo("profile.userId", userId)
                                .or()
                                .equalTo("id", userId)
                                .endGroup()
                                .findAll()
                                .deleteAllFromRealm());
                    }
                }));
    }

    @Override
    public Completable requestConnection(String email) {
        // The response body is dropped; only success or failure reaches the caller.
        return call(s -> s.exportConnections(new ExportConnectionRequest(email)))
                .ignoreElement();
    }

    // endregion
}
