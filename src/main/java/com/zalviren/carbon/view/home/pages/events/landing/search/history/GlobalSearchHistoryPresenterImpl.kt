/*
 * Keeps the search history list in step with a Realm database. attachView opens the default Realm,
 * which loadHistory queries. The first live result set is kept with a change listener, while the
 * view receives what copyFromRealm returns. Each change to those results schedules a reload 750 ms
 * later. Deletes run in an async Realm transaction and reload the list once it succeeds.
 * onViewDetached drops the listener and closes the Realm, so attachView must run before any load
 * or delete.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.helper.SearchHistoryHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

class GlobalSearchHistoryPresenterImpl : BaseListFragmentPresenterImpl<SearchHistory, GlobalSearchHistoryView>(), GlobalSearchHistoryPresenter {
    /**
     * lateinit: any load or delete before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm
    /**
     * Live results watched for changes, and the only ones that have a listener; reset to null in
     * onViewDetached.
     */
    private var searchHistories: RealmResults<SearchHistory>? = null
    /**
     * The last id given to loadHistory, reused by the delayed reload and by the delete query.
     */
    private var eventId = -1L

    private fun bindResults(searchHistories: RealmResults<SearchHistory>?) {
        // Only the first non-null set is kept. Later loads, even for another eventId, keep the
        // first results and their listener until onViewDetached clears the field.
        if (this.searchHistories == null) {
            this.searchHistories = searchHistories
            searchHistories?.addChangeListener { results -> onResultsChanged(results) }
        }
    }

    private fun onResultsChanged(results: RealmResults<SearchHistory>?) {
        refreshAfterDelay()
    }

    // Waits briefly after a Realm change before reloading the list
    private fun refreshAfterDelay() {
        // Clears the previous list operation before queuing a new timer. The timer runs on the
        // main-thread scheduler, so reloadHistory runs on the main thread.
        clearListOperationsDisposable()
        addListOperationsDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.create { emitter -> reloadHistory(emitter) })
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        Logger.d(logTag, "onComplete() called")
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(logTag, "onError: ", e)
                    }
                })
        )
    }

    private fun reloadHistory(emitter: CompletableEmitter) {
        loadHistory(eventId)
        // Completes as soon as loadHistory has queued its own subscription, not when the view has
        // the new items.
        emitter.onComplete()
    }


    override fun loadHistory(eventId: Long) {
        this.eventId = eventId
        // Single.just evaluates its argument at once, so the query runs on the calling thread
        // before anything subscribes.
        addDisposable(Single.just(SearchHistoryHelper.findSearchHistories(realm, eventId))
                .flatMap { t: RealmResults<SearchHistory> ->
                    bindResults(t)
                    Single.just(RealmInteractorImpl.copyFromRealm(realm, t))
                }.subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<SearchHistory>>(view, true) {
                    override fun onSuccess(searchHistories: java.util.ArrayList<SearchHistory>) {
                        super.onSuccess(searchHistories)
                        view.setItems(searchHistories)
                    }
                }))
    }


    override fun attachView(view: GlobalSearchHistoryView, compositeDisposable: CompositeDisposable) {
        // Opened before super.attachView, so the Realm is ready for any load the base attach may
        // trigger.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(force: Boolean) {
        // The listener is removed before the Realm that owns the results is closed.
        RealmInteractorImpl.removeChangeListeners(searchHistories)
        searchHistories = null
        RealmInteractorImpl.closeRealm(realm)
        super.onViewDetached(force)
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.d(logTag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        RealmInteractorImpl.removeChangeListeners(searchHistories)
    }

    override fun deleteSearchHistory(searchHistory: SearchHistory) {
        // Shows loading on subscribe, and both outcomes go back to content. Only success reloads,
        // and the change listener may schedule its own delayed reload as well.
        addDisposable(Completable.create { emitter -> deleteInBackground(searchHistory, emitter) }
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onStart() {
                        super.onStart()
                        view.showLoading()
                    }

                    override fun onComplete() {
                        view.showContent()
                        loadHistory(eventId)
                    }

                    override fun onError(e: Throwable) {
                        view.showContent()
                    }
                }))
    }

    private fun deleteInBackground(searchHistory: SearchHistory, emitter: CompletableEmitter) {
        // The delete runs inside Realm's async transaction, and its success and error callbacks
        // finish the Completable.
        realm.executeTransactionAsync({ realm1 -> deleteHistoryItem(searchHistory, realm1) }, { completeEmitter(emitter) }) { error -> errorEmitter(emitter, error) }
    }

    private fun deleteHistoryItem(searchHistory: SearchHistory, realm: Realm) {
        // Matches by query text and the current eventId rather than by the given object. findFirst
        // removes only one entry when several share the same query.
        val historyItem = realm.where(SearchHistory::class.java).equalTo("query", searchHistory.query)
                .equalTo("eventId", eventId)
                .findFirst()
        // If no match is found, nothing is deleted and the transaction still reports success.
        if (null != historyItem) RealmInteractorImpl.deleteFromRealm(realm, historyItem)
    }

    private fun completeEmitter(emitter: CompletableEmitter) {
        // Sends no signal when the Completable was disposed before the transaction finished.
        if (!emitter.isDisposed) emitter.onComplete()
    }

    private fun errorEmitter(emitter: CompletableEmitter, error: Throwable) {
        if (!emitter.isDisposed) emitter.onError(error)
    }
}
