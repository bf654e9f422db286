package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Connection;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Connections between the signed-in user and other users. Methods taking a Realm query the
 * caller's instance and never close it; the others open and close their own.
 */
public interface ConnectionInteractor {

    /**
     * Every stored connection, accepted or pending, newest first.
     */
    Single<RealmResults<Connection>> getConnections(Realm realm);

    /**
     * The accepted connections, as live results for change listeners.
     */
    Single<RealmResults<Connection>> observeConnections(Realm realm);

    /**
     * The accepted connections sorted by name, for pickers.
     */
    Single<RealmResults<Connection>> getConnectionList(Realm realm);

    /**
     * Pending requests sent to the user by others.
     */
    Single<RealmResults<Connection>> getIncomingConnections(Realm realm);

    /**
     * Accepted connections; with useCache the stored ones are emitted when present, otherwise
     * they are fetched and stored first.
     */
    Single<List<Connection>> getConnections(boolean useCache);

    Single<List<Connection>> getIncomingConnections(boolean useCache);

    Single<List<Connection>> getOutgoingConnections(boolean useCache);

    /**
     * Fetches every connection and replaces the stored ones with them, dropping the ones the
     * server no longer has.
     */
    Single<List<Connection>> syncConnections();

    /**
     * Fetches the accepted connections and stores them.
     */
    Single<List<Connection>> fetchConnections();

    /**
     * Unmanaged copies of every stored connection.
     */
    Single<List<Connection>> getSavedConnections();

    Single<List<Connection>> fetchIncomingConnections();

    Single<Connection> getConnection(long connectionId);

    Single<Connection> setFavorite(long connectionId, boolean favorite);

    Single<Connection> updateNote(long connectionId, String note);

    /**
     * Sends a request to the user, or accepts theirs when they already asked.
     */
    Single<Connection> addConnection(long userId);

    /**
     * Removes the connection or declines the request, on the server and locally.
     */
    Completable removeConnection(long userId);

    /**
     * Asks the server to send the user's connections to the e-mail address (the export).
     */
    Completable requestConnection(String email);
}
