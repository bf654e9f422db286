/*
 * Shows, page by page, the attendees who like one wall post, and sends or removes connection
 * requests for them. loadLikers stores the event, component and post ids and starts the first
 * load. Every later page reads those same fields in fetchPage, so they must be set before any page
 * is asked. Each page's cursor is the id of the last attendee the view already shows. The two
 * connection calls go through ConnectionInteractor on the IO thread and report back on the main
 * thread.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl
import com.drarerex.frame.provider.utils.NetworkUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Attendees who like one wall post, page by page; each next page asks for the likers after the
 * last shown one.
 */
class LikerListPresenterImpl(
    private val wallInteractor: WallInteractor,
    private val connectionInteractor: ConnectionInteractor
) : BaseCarbonPaginatedListFragmentPresenterImpl<Attendee, LikerListView>(), LikerListPresenter {

    /**
     * Stays -1 until loadLikers runs; fetchPage passes whatever value is here to the interactor.
     */
    private var eventId: Long = -1
    private var componentId: Long = -1
    private var postId: Long = -1

    override fun loadLikers(eventId: Long, componentId: Long, postId: Long) {
        Logger.debug(logTag, "loadLikers() called with: eventId = [$eventId], componentId = [$componentId], postId = [$postId]")
        this.eventId = eventId
        this.componentId = componentId
        this.postId = postId
        // The three ids are written before the load starts, because the page requests read them.
        fetchParticipants()
    }

    override fun refresh() {
        // Asks again with the ids stored by the last loadLikers, so it needs loadLikers to have
        // run first.
        fetchParticipants()
    }

    /**
     * Pages come as plain lists without a next link: the page after the last shown item is
     * asked until an empty page marks the end.
     */
    override fun loadMore() {
        // Nothing is asked once the end is reached, or while there is no network.
        if (isEndReached || !NetworkUtil.isConnected()) return
        trackSubscription(loadPage().subscribeWith(ItemListPageObserver(false)))
    }

    /**
     * An empty cursor asks for the first likers.
     */
    override fun loadInitialPage(): Single<ArrayList<Attendee>> = fetchPage("")

    override fun loadPage(): Single<ArrayList<Attendee>> {
        // With shown ids 12 and 40 the cursor is "40"; with no view or no items it is "", which
        // asks for the first page again.
        val last = view?.getItems()?.lastOrNull()
        return fetchPage(last?.id?.toString() ?: "")
    }

    private fun fetchPage(after: String): Single<ArrayList<Attendee>> {
        // The interactor's list is copied into an ArrayList to match the page type; the request
        // runs on the IO thread and its result is delivered on the main thread.
        return wallInteractor.fetchLikers(eventId, componentId, postId, after)
            .map { likers -> ArrayList(likers) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun removeConnection(userId: Long) {
        // Registered with the presenter's disposables so the request can be disposed together with
        // them.
        addDisposable(
            connectionInteractor.removeConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    override fun sendConnectionRequest(userId: Long) {
        // The value returned by the request is typed Any? and not used here.
        addDisposable(
            connectionInteractor.addConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableSingleObserver<Any?>(view, true))
        )
    }
}
