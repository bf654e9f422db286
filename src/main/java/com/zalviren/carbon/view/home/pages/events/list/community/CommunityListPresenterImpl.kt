/*
 * Loads the stored events, narrows them to community events and keeps the list current. attachView
 * starts the first load. fetchCommunityListTask reads stored events from Realm, attaches a change
 * listener to those live results once, copies them through RealmInteractorImpl and filters them
 * with EventHelper.filterCommunityEvents. Every Realm change calls refreshList2, which drops
 * pending list operations and reloads after 750 ms. Detaching the view or receiving a
 * RemoveChangeListenerEvent releases the listener, and the next fetch registers one again.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.RealmResults

import java.util.ArrayList
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class CommunityListPresenterImpl(eventInteractor: EventInteractor)
    : EventListPresenterImpl<CommunityListView>(eventInteractor),
    CommunityListPresenter {

    /**
     * Live results carrying the change listener; null means no listener is currently registered.
     */
    private var realmResults: RealmResults<Event>? = null

    @Synchronized
    private fun addResultsListener(realmResults: RealmResults<Event>) {
        // Only the first results seen get a listener; later fetches while one is held are filtered
        // and shown but not watched.
        if (this.realmResults == null) {
            this.realmResults = realmResults

            this.realmResults!!.addChangeListener { refreshList2() }
        }
    }

    private fun loadCommunityList() {
        addDisposable(fetchCommunityListTask().subscribeWith(FillEventListSingleObserver()))
    }

    @Synchronized
    private fun refreshList2() {
        // Clearing first collapses bursts: three changes within 750 ms dispose the two earlier
        // timers, leaving a single reload after the last change.
        clearListOperationsDisposable()
        // reload after a short delay
        addListOperationsDisposable(Completable
                .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen<ArrayList<Event>>(fetchCommunityListTask())
                .subscribeWith(object : FillEventListSingleObserver() {

                    // Left empty, so refreshes skip the base observer's finish handling.
                    override fun onFinished() {
                    }
                })
        )
    }

    private fun fetchCommunityListTask(): Single<ArrayList<Event>> =
         //load stored events
         eventInteractor.getStoredEvents(realm).flatMap {
             //keep results
             addResultsListener(it)

             Single.just<ArrayList<Event>>(RealmInteractorImpl.copyFromRealm(realm, it))
         }.flatMap(EventHelper::filterCommunityEvents)

    @Synchronized
    private fun releaseResults() {
        RealmInteractorImpl.removeChangeListeners(realmResults)
        realmResults = null
    }

    override fun onViewDetached(hasDispose: Boolean) {
        // The listener is removed before the base detach, so Realm changes no longer schedule
        // reloads for this view.
        releaseResults()

        super.onViewDetached(hasDispose)
    }

    @Subscribe
    @Synchronized
    internal fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.debug(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")

        // Unlike detaching, this leaves the view attached; the next fetch will register a listener
        // again.
        releaseResults()
    }

    override fun attachView(mvpView: CommunityListView, d: CompositeDisposable) {
        super.attachView(mvpView, d)

        loadCommunityList()
    }
}
