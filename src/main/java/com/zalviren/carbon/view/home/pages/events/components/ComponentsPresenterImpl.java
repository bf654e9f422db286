package com.zalviren.carbon.view.home.pages.events.components;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateComponentEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for one event's component list. It keeps one Realm instance per attached view and
 * reloads the list whenever the observed Realm results change.
 */
public class ComponentsPresenterImpl extends BaseListFragmentPresenterImpl<Component, ComponentsView> implements ComponentsPresenter {

    private Realm realm;
    private RealmResults<Component> results;
    private long eventId;

    private final EventInteractor eventInteractor;

    public ComponentsPresenterImpl(EventInteractor eventInteractor) {
        Logger.debug(tag, "ComponentsPresenterImpl() called with: eventInteractor = [" + eventInteractor + "]");
        this.eventInteractor = eventInteractor;
    }

    /**
     * Opens the default Realm instance, then attaches the view.
     */
    @Override
    public void attachView(ComponentsView view, CompositeDisposable compositeDisposable) {
        // The Realm is opened before the view is attached and closed in onViewDetached, so one
        // instance lives exactly as long as the attachment.
        realm = Realm.getDefaultInstance();

        super.attachView(view, compositeDisposable);
    }

    /**
     * Loads the components of the given event and shows them in the list.
     *
     * @param eventId event id.
     */
    @Override
    public void loadEventData(long eventId) {
        Logger.debug(tag, "executeComponents() called with: eventId = [" + eventId + "]");
        // Stored because reloadComponents rebuilds the chain from this field later; a reload
        // before any load queries with eventId 0.
        this.eventId = eventId;

        addDisposable(buildComponentsSingle()
                .subscribeWith(new FillComponentListObserver()));
    }

    /**
     * Removes the listener on the results and closes the Realm instance.
     */
    @Override
    public void onViewDetached(boolean destroyed) {
        // The listener is removed before the Realm that owns the results is closed.
        closeResults();
        RealmInteractorImpl.closeRealm(realm);

        super.onViewDetached(destroyed);
    }

    /**
     * Removes the change listener on the components.
     */
    @Subscribe
    protected synchronized void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        closeResults();
    }

    /**
     * Reloads the components.
     */
    @Subscribe
    protected synchronized void handleUpdateComponentEvent(UpdateComponentEvent updateComponentEvent) {
        Logger.debug(tag, "handleUpdateComponentEvent() called with: updateComponentEvent = [" + updateComponentEvent + "]");

        reloadComponents();
    }

    /**
     * Clears the updated flag of the selected component, then posts an event to open its detail.
     *
     * @param position  component position in the list.
     * @param component component
     */
    @Override
    public void onComponentSelected(int position, Component component) {
        if (component != null) {
            // The component here is the unmanaged copy from toUnmanaged, so its flag can be
            // changed outside a Realm transaction.
            if (component.isUpdated()) {
                component.setUpdated(false);
                Component mComponent = RealmInteractorImpl.findById(realm, Component.class, component.getId());

                // The write only happens when the component still exists in Realm, so a deleted
                // component is not inserted again.
                if (mComponent != null) {
                    RealmInteractorImpl.copyOrUpdate(component);
                }
                // The reload makes the cleared badge disappear from the list.
                reloadComponents();
            }

            // This is posted whether or not the updated flag was set. A null component does
            // nothing at all.
            eventBusManager.post(new OpenComponentDetailEvent(position, component.getId()));
        }
    }

    /**
     * Keeps the first realm results and reloads the components whenever they change.
     *
     * @param results realm results.
     */
    private synchronized void observeResults(RealmResults<Component> results) {
        // Only the first results get a listener; results from later reloads are ignored until
        // closeResults resets the field, so at most one listener is attached.
        if (this.results == null) {
            this.results = results;
            this.results.addChangeListener(new RealmChangeListener<RealmResults<Component>>() {
                @Override
                public void onChange(@NonNull RealmResults<Component> dataResultsList) {
                    // Every Realm change goes through the debounced reload, not a direct refresh.
                    reloadComponents();
                }
            });
        }
    }

    /**
     * Shows the loading state on the view, then emits the given event id.
     *
     * @param eventId event id.
     * @return Single of the event id.
     */
    private io.reactivex.rxjava3.core.Single<Long> showProgressThen(long eventId) {
        return io.reactivex.rxjava3.core.Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> e) throws Exception {
                view.showLoading2();
                e.onSuccess(eventId);
            }
        });
    }

    /**
     * Clears pending list operations, then reloads the components after 750 ms.
     */
    private synchronized void reloadComponents() {
        // Dropping the pending reload first debounces. Several calls within 750 ms produce a
        // single load, 750 ms after the last call.
        clearListOperationsDisposable();
        // The timer emits on the main thread, so the query and copy that follow run there too.
        addListOperationsDisposable(Completable
                .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(buildComponentsSingle())
                .subscribeWith(new FillComponentListObserver()));
    }


    /**
     * Perform;
     *
     * <ol>
     * <li> Show progress.</li>
     * <li> Get the components of the event id.</li>
     * <li> Keep and observe the results.</li>
     * <li> Then convert them to a list of unmanaged components.</li>
     * </ol>
     *
     * @return Single.
     */
    private Single<ArrayList<Component>> buildComponentsSingle() {
        // Results are observed before they are copied, so changes made after the query still
        // trigger a reload.
        return showProgressThen(eventId)
                .flatMap(this::fetchComponents)
                .map(this::cacheResults)
                .flatMap(this::toUnmanaged);
    }

    /**
     * Gets the components of the given event from Realm.
     *
     * @param eventId event id.
     * @return Single of the realm results.
     */
    private SingleSource<RealmResults<Component>> fetchComponents(Long eventId) throws Throwable {
        return eventInteractor.getComponentsFromRealm(realm, eventId);
    }

    /**
     * Cache results.
     *
     * @param Components realm results
     * @return given results.
     */
    private RealmResults<Component> cacheResults(RealmResults<Component> Components) throws Throwable {
        // Observe the results for changes.
        observeResults(Components);
        return Components;
    }

    /**
     * Convert results to list of unmanaged objects.
     *
     * @param Components realm results
     * @return Single of unmanaged data.
     */
    private SingleSource<ArrayList<Component>> toUnmanaged(RealmResults<Component> Components) throws Throwable {
        // The detached copy stays usable after the Realm closes and can be modified without a
        // write transaction.
        return Single.just(RealmInteractorImpl.copyFromRealm(realm, Components));
    }

    /**
     * Remove the listeners on the results and set them as null locally.
     */
    private synchronized void closeResults() {
        // This runs from both detach and RemoveChangeListenerEvent, so results may already be null
        // here.
        RealmInteractorImpl.removeChangeListeners(results);
        results = null;
    }

    protected class FillComponentListObserver extends WorkerDisposableSingleObserver<ArrayList<Component>> {

        FillComponentListObserver() {
            super(ComponentsPresenterImpl.this.view, true);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A failure to show the list loading state is only logged, and the load still goes on.
            try {
                ComponentsPresenterImpl.this.view.showLoading();
            } catch (Exception e) {
                Logger.error(tag, "onStart: ", e);
            }
        }

        @Override
        public void onSuccess(ArrayList<Component> Components) {
            super.onSuccess(Components);
            ComponentsPresenterImpl.this.view.setItems(Components);
        }
    }
}
