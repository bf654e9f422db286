/*
 * Loads incoming connection requests from Realm for the request list and sends accept and decline
 * actions to the connection interactor. attachView opens the Realm instance that every query uses,
 * and onViewDetached closes it. showLoading fetches the results once, keeps them and listens for
 * changes. Each change or refresh reloads the list after a 750 ms delay, replacing any reload
 * still waiting. Results are copied out through RealmInteractorImpl before they reach
 * view.setItems.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RequestListPresenterImpl extends BaseListFragmentPresenterImpl<Connection, RequestListView> implements RequestListPresenter {

  private final ConnectionInteractor connectionInteractor;

  //realm query result observed for changes
  private RealmResults<Connection> connections;
  /**
   * Opened in attachView and closed in onViewDetached; every query and helper call here must
   * happen between those two calls.
   */
  private Realm realm;

  public RequestListPresenterImpl(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
    this.connectionInteractor = connectionInteractor;
  }

  /**
   * Any change to the stored results triggers a full reload rather than an incremental update.
   */
  private final RealmChangeListener<RealmResults<Connection>> changeListener = new RealmChangeListener<RealmResults<Connection>>() {
    @Override
    public void onChange(@NonNull RealmResults<Connection> connections) {
      Logger.debug(logTag, "onChange() called with: connections = [" + connections + "]");
      reloadConnections();
    }
  };


  /**
   * Register change from query results
   */
  private void registerChangeListener() {
    if (connections != null) {
      connections.addChangeListener(changeListener);
    }
  }

  private synchronized void reloadConnections() {
    loadConnections(false);
  }

  /**
   * Earlier list operations are cleared first, so rapid changes collapse into a single load. For
   * example, three changes within 750 ms leave only the last timer alive, and one query runs. The
   * timer signals on the Android main thread, so the query that follows is started there.
   */
  private synchronized void loadConnections(final boolean refreshing) {
    RequestListPresenterImpl presenter = this;
    clearListOperationsDisposable();//discard previous operations

    addListOperationsDisposable(
        Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(connectionInteractor.getIncomingConnections(realm))
            .flatMap(connections -> (SingleSource<ArrayList<Connection>>) presenter.convertToList(connections))
            .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true, true) {
              @Override
              protected void onStart() {
                // The base start handling runs only for loads started by refresh; reloads started
                // by a Realm change skip it.
                if (refreshing) {
                  super.onStart();
                }
              }

              @Override
              public void onSuccess(@NonNull final ArrayList<Connection> attendeeList) {
                super.onSuccess(attendeeList);

                RequestListPresenterImpl.this.view.setItems(attendeeList);
              }
            })
    );
  }

  /**
   * The old results' listener is released before the new query runs. The new results are then
   * stored with a listener attached and copied into a plain list, so only the latest result set
   * triggers reloads.
   */
  private Single<ArrayList<Connection>> fetchIncomingConnections() {
    Logger.debug(logTag, "fetchIncomingConnections() called");
    RequestListPresenterImpl presenter = this;
    releaseResults();
    return connectionInteractor
        .getIncomingConnections(realm)
        .flatMap(connections -> (SingleSource<RealmResults<Connection>>) presenter.storeConnections(connections))
        .flatMap(connections -> (SingleSource<ArrayList<Connection>>) presenter.convertToSnapshot(connections));
  }

  private SingleSource convertToList(RealmResults connections) throws Throwable {
    return Single.just(RealmInteractorImpl.copyFromRealm(realm, connections));
  }

  /**
   * Keeps the live results so the change listener stays attached to them, and passes the same
   * results on down the chain.
   */
  private SingleSource storeConnections(RealmResults<Connection> connections) throws Throwable {
    this.connections = connections;
    registerChangeListener();
    return Single.just(connections);
  }

  private SingleSource convertToSnapshot(RealmResults connections) throws Throwable {
    return Single.just(RealmInteractorImpl.copyFromRealm(realm, connections));
  }

  private void releaseResults() {
    //release previous result
    RealmInteractorImpl.removeChangeListeners(connections);
  }

  @Override
  public void showLoading() {
    super.showLoading();

    // This goes through addDisposable, not the list operations, so a later loadConnections does
    // not cancel the first fetch.
    addDisposable(
        fetchIncomingConnections()
            .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true, false) {
              @Override
              public void onSuccess(@NonNull final ArrayList<Connection> connections) {
                super.onSuccess(connections);

                RequestListPresenterImpl.this.view.setItems(connections);
              }
            })
    );
  }

  @Override
  public void attachView(RequestListView view, CompositeDisposable viewDisposable) {
    realm = Realm.getDefaultInstance();
    super.attachView(view, viewDisposable);
  }

  /**
   * When a local connection exists, removed is set to true as soon as the network call is started,
   * whatever its outcome. Otherwise the result of updating the attendee decides. A false result
   * shows an unknown-error snackbar.
   */
  @Override
  public void removeConnection(final long userId) {
    Logger.debug(logTag, "removeConnection() called with: userId = [" + userId + "]");
    boolean removed = false;
    if (ConnectionHelper.getConnection(realm, userId) != null) {
      removed = true;
      addDisposable(
          connectionInteractor
              .removeConnection(userId)
              .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
    } else {
      removed = AttendeeHelper.updateAttendee(realm, BasePresenterImpl.DEFAULT_SOURCE, userId);
    }

    if (!removed) {
      view.showSnackbarRes(R.string.error_unknown);
    }
  }

  @Override
  public void addConnection(final long userId) {
    Logger.debug(logTag, "addConnection() called with: userId = [" + userId + "]");
    addDisposable(
        connectionInteractor
            .addConnection(userId)
            .subscribeWith(new WorkerDisposableSingleObserver<>(view, true))
    );
  }

  @Override
  public void onViewDetached(boolean retainInstance) {
    // The listener is removed while the Realm instance is still open; the instance is closed only
    // after that.
    RealmInteractorImpl.removeChangeListeners(connections);
    RealmInteractorImpl.closeRealm(realm);

    super.onViewDetached(retainInstance);

  }

  @Subscribe
  protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
    Logger.debug(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
    RealmInteractorImpl.removeChangeListeners(connections);
  }

  @Subscribe
  protected synchronized void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
    Logger.debug(logTag, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");
    Connection message = updateConnectionEvent.getObject();
    if (message != null) {
      long userId = message.getUser().getId();
      boolean removed = updateConnectionEvent.isRemoved();
      // The view is told to remove the item in these cases: the event says removed (true), or it
      // says not removed and the item is not pending (true). Only an item that is still pending
      // and not flagged as removed stays (false).
      boolean fullyRemoved = !message.isPending() && !removed;
      AttendeeHelper.updateAttendee(realm, BasePresenterImpl.DEFAULT_SOURCE, userId);
      // Realm is re-queried only when the view actually applied the update.
      if (view.updateItem(message, fullyRemoved || removed)) {
        reloadConnections();
      }
    }
  }


  @Override
  public void refresh() {
    super.refresh();
    // The network fetch's result is discarded. On completion the list is reloaded from Realm with
    // refreshing set to true, so the base start handling runs.
    addDisposable(connectionInteractor
        .fetchIncomingConnections()
        .ignoreElement()
        .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
          @Override
          public void onComplete() {
            super.onComplete();
            loadConnections(true);
          }
        })
    );
  }
}
