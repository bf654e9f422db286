/*
 * Shared presenter base for event lists. It opens a Realm instance when a view attaches and closes
 * it when the view detaches, so realm is usable only between those calls. Opening an event posts
 * it on the event bus rather than navigating directly. FillEventListSingleObserver turns a loaded
 * list into the view's content, empty or error state.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentPresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.ArrayList;

public abstract class EventListPresenterImpl<EventListViewT extends EventListView>
        extends BasePaginatedListFragmentPresenterImpl<Event, EventListViewT>
        implements EventListPresenter<EventListViewT> {

    protected Realm realm;

    protected EventInteractor eventInteractor;

    public EventListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }


    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void onViewDetached(boolean isChangingConfiguration) {
        // Realm is closed before the base detach runs. The field keeps its old reference
        // afterwards, so it must not be used until the next attachView replaces it.
        RealmInteractorImpl.closeRealm(realm);
        super.onViewDetached(isChangingConfiguration);
    }

    @Override
    public void attachView(EventListViewT baseFragmentView, CompositeDisposable subscription) {
        // Opened before the base attach, so realm is already set when the base class starts
        // working with the view.
        realm = Realm.getDefaultInstance();
        super.attachView(baseFragmentView, subscription);
    }

    /**
     * A reload found no events: there is nothing more to page in.
     */
    protected void onAllEventsLoaded() {
        setEndReached(true);
    }

    @Override
    public void openEvent(Event event) {
        // A null event cannot be opened, so the view shows an error message instead.
        if (event != null) {
            BasePresenterImpl.getEventBusManager().post(new OpenEventInsideEventsHomeEvent(event));
        } else {
            view.showErrorRes(R.string.K3);
        }
    }

    public class FillEventListSingleObserver extends WorkerDisposableSingleObserver<ArrayList<Event>> {

        public FillEventListSingleObserver() {
            super(EventListPresenterImpl.this.view, false, false);
        }

        @Override
        public void onSuccess(ArrayList<Event> result) {
            super.onSuccess(result);
            // setItems receives the result even when it is null or empty. Only then is the state
            // chosen: an empty or null list shows the empty state, and anything else shows
            // content.
            EventListPresenterImpl.this.view.setItems(result);
            if (result == null || result.isEmpty()) {
                onEmpty();
            } else {
                onFinished();
            }
        }

        /**
         * No events: the view shows its empty state.
         */
        public void onEmpty() {
            EventListPresenterImpl.this.view.showEmptyState();
        }

        /**
         * Events were set: the view leaves its loading state.
         */
        public void onFinished() {
            EventListPresenterImpl.this.view.showContent();
        }

        @Override
        public void onError(Throwable e) {
            // After the base handling, the view always falls back to its default error display,
            // whatever the throwable.
            super.onError(e);
            EventListPresenterImpl.this.view.showErrorDefault();
        }
    }

}
