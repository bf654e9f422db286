/*
 * Loads the items of one component and pushes them to the view, using a Realm instance that lives
 * from attach to detach. It also reacts to event-bus updates by re-querying after a short delay.
 * loadComponent finds the component, fetches its items through the interactor, then reads the
 * categories and bookmarked items from Realm. Along the way it tells the view the component name,
 * the copied categories, and whether any bookmark exists. Refreshes triggered by events go into a
 * separate disposable container, so each new refresh cancels the one still pending.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CustomComponentListPresenterImpl extends BaseListFragmentPresenterImpl<Item, CustomComponentListView>
        implements CustomComponentListPresenter {

    /**
     * Refresh work goes here rather than straight into addDisposable, so clearRefreshDisposables
     * only affects refreshes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final EventInteractor eventInteractor;

    /**
     * Opened in attachView and closed in onViewDetached; every query and copy here uses it, so
     * calls made outside that window have no open instance.
     */
    private Realm realm;

    public CustomComponentListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    private void addRefreshDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void clearRefreshDisposables() {
        disposables.clear();
    }

    /**
     * Clearing before adding keeps only the latest refresh. For example, two update events 300 ms
     * apart cancel the first timer, so the list is re-read once, 750 ms after the second. Unknown
     * ids are ignored without touching the view.
     */
    private synchronized void refreshComponentItems(long componentId) {
        Component component = ComponentHelper.getComponent(componentId);
        if (component == null) return;

        clearRefreshDisposables();
        // The timer fires on the main thread, and the Realm query chained after it is subscribed
        // from there.
        addRefreshDisposable(Completable.timer(500 + 250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(queryItems(component))
                .subscribeWith(new FrameSingleObserver<ArrayList<Item>>() {
                    @Override
                    public void onSuccess(ArrayList<Item> items) {
                        super.onSuccess(items);

                        ((CustomComponentListView) view).setItems(items);
                    }
                }));
    }

    private void fetchItems(Component component) {
        // The network result is discarded. The list is then read from Realm through queryItems,
        // and an error from either step reaches onError, which shows the default error. The work
        // goes through addDisposable, so clearing refreshes does not cancel it.
        addDisposable(eventInteractor.fetchItems(component.getEventId(), component.getId())
                .ignoreElement()
                .andThen(queryItems(component))
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Item>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<Item> items) {
                        super.onSuccess(items);

                        ((CustomComponentListView) view).hideProgress();
                        ((CustomComponentListView) view).setItems(items);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        ((CustomComponentListView) view).showErrorDefault();
                    }
                }));
    }

    /**
     * Reads the categories, lets the view update its header, then turns the bookmarked items into
     * a plain list.
     */
    private Single<ArrayList<Item>> queryItems(Component component) {
        return eventInteractor.getCategoriesFromRealm(realm, component.getId())
                .flatMap(categories -> applyComponentData(component, categories))
                .flatMap(this::toItemList);
    }

    /**
     * isFavorite is true when at least one item of this component has a bookmarked exchange: a
     * count of 2 gives true, 0 gives false. This view call runs on every query, refreshes
     * included.
     */
    private SingleSource<RealmResults<Item>> applyComponentData(Component component, RealmResults<Category> categories) throws Throwable {
        boolean isFavorite = realm.where(Item.class)
                .equalTo("componentId", component.getId())
                .equalTo("itemExchange.bookmark", true)
                .count() > 0;
        Logger.log(logTag, "fetchCustomListComponent: isFavoriteEnabled: " + isFavorite);

        ((CustomComponentListView) view).showComponent(component.getName(), RealmInteractorImpl.copyFromRealm(realm, categories), isFavorite);
        return eventInteractor.getBookmarkedItemsFromRealm(realm, component.getId());
    }

    private SingleSource<ArrayList<Item>> toItemList(RealmResults<Item> bookmarks) throws Throwable {
        // Wraps the copied list in a Single so it fits the flatMap chain in queryItems.
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, bookmarks));
    }

    @Override
    public void loadComponent(long componentId) {
        // Looked up in the presenter's own Realm; a missing component shows the not-found state
        // and starts no fetch.
        Component component = RealmInteractorImpl.findById(realm, Component.class, componentId);

        if (component != null) {
            fetchItems(component);
        } else {
            view.showNotFound();
        }
    }

    @Override
    public void attachView(CustomComponentListView v, CompositeDisposable disposables) {

        // Opened before the base attach, so the instance already exists when anything later
        // queries it.
        realm = Realm.getDefaultInstance();

        super.attachView(v, disposables);

        // Clearing the refresh work is tied to the base class's disposables, so disposing them
        // also cancels pending refreshes.
        addDisposable(Disposable.fromAction(this::clearRefreshDisposables));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {

        // Pending refreshes are cancelled before Realm is closed, so no delayed query runs against
        // a closed instance.
        clearRefreshDisposables();

        RealmInteractorImpl.closeRealm(realm);

        super.onViewDetached(retainInstance);
    }

    @Subscribe
    protected synchronized void handleUpdate(UpdateItemListEvent updateItemListEvent) {
        Logger.log(logTag, "handleUpdate() called with: updateItemListEvent = [" + updateItemListEvent + "]");

        // Only updates whose parent id matches the component on screen trigger a refresh.
        if (view.getComponentId() == updateItemListEvent.getParentId()) {
            refreshComponentItems(view.getComponentId());
        }
    }

    @Subscribe
    protected synchronized void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
        Logger.log(logTag, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");

        ((CustomComponentListView) view).updateItem((Item) updateListItemEvent.getObject(), updateListItemEvent.isRemoved());

        // A removal relies only on the direct view update above; any other change also schedules
        // the delayed re-query.
        if (!updateListItemEvent.isRemoved()) {
            refreshComponentItems(view.getComponentId());
        }
    }

    @Override
    public synchronized void refreshList() {
        // Nothing is reloaded here: any pending list operation is cleared and the refresh
        // indicator is hidden after one second.
        clearListOperationsDisposable();
        addListOperationsDisposable(Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new FrameCompletableObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        ((CustomComponentListView) view).hideRefreshing();
                    }
                }));
    }
}
