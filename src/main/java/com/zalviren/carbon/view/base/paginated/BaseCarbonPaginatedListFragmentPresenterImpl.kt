package com.zalviren.carbon.view.base.paginated

import com.drarerex.frame.model.entity.jsonapi.FramePaginationHolderModel
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Paged lists that follow the server's "next" links. Subclasses supply the first page
 * ([loadInitialPage]) and the following ones ([loadPage]); both usually end in
 * [parsePaginationHolder], which remembers the next link and the total count. The first page
 * replaces the list ([fillItemList2]) and later pages are added to it ([addItemList2]).
 */
open class BaseCarbonPaginatedListFragmentPresenterImpl<BaseItemType, BaseViewType : BasePaginatedListFragmentView<BaseItemType>> :
    BaseListFragmentPresenterImpl<BaseItemType, BaseViewType>() {

    /**
     * The id of the last item an update event was seen for; subclasses compare against it to
     * tell a new item from a repeated update.
     */
    @JvmField
    protected var lastAttendeeId: Long = -1L

    /**
     * The next page's link; empty before the first page and when the last page has arrived.
     */
    private var nextPageLink: String = ""
    private var paginationLoaded = false

    /**
     * Delayed work started by bus events; dropped when the view closes.
     */
    private val eventDisposables = CompositeDisposable()

    //region hooks for subclasses

    /**
     * The first page. The base has no data source of its own, so it gives an empty page.
     */
    protected open fun loadInitialPage(): Single<ArrayList<BaseItemType>> = Single.just(ArrayList())

    /**
     * The page after the last one loaded, usually asked through [getDynamicUrl].
     */
    protected open fun loadPage(): Single<ArrayList<BaseItemType>> = Single.just(ArrayList())

    /**
     * Shows the first page, replacing what the list showed.
     */
    protected open fun fillItemList2(list: ArrayList<BaseItemType>) {
        view?.setItems(list)
    }

    /**
     * Adds a following page after the items already shown.
     */
    protected open fun addItemList2(list: ArrayList<BaseItemType>) {
        val current = view ?: return
        val merged = ArrayList(current.getItems())
        merged.addAll(list)
        current.setItems(merged)
    }

    /**
     * The view is closing; delayed event work is dropped.
     */
    open fun onViewClosed(finishing: Boolean) {
        Logger.d(logTag, "onViewClosed() called with: finishing = [$finishing]")
        eventDisposables.clear()
    }

    //endregion

    //region paging

    /**
     * Loads the list from its first page and scrolls to the top once it is shown.
     */
    protected open fun fetchParticipants() {
        Logger.d(logTag, "fetchParticipants() called")
        resetPaging()
        trackSubscription(loadInitialPage().subscribeWith(ItemListPageObserver(true)))
    }

    /**
     * Loads the first page again and replaces the list without moving it, for example after an
     * item of it changed.
     */
    open fun refreshItems() {
        Logger.d(logTag, "refreshItems() called")
        resetPaging()
        trackSubscription(loadInitialPage().subscribeWith(ItemListPageObserver(false)))
    }

    /**
     * The list settings changed (filters, groups): the list is loaded again from its first page.
     */
    open fun refreshItemList() {
        refreshItems()
    }

    /**
     * Shows the items already loaded again, so changes made to them in place appear.
     */
    open fun reloadItems() {
        Logger.d(logTag, "reloadItems() called")
        val current = view ?: return
        fillItemList2(ArrayList(current.getItems()))
    }

    override fun refresh() {
        super.refresh()
        setDynamicUrl("")
        paginationLoaded = false
    }

    override fun loadMore() {
        super.loadMore()
        if (isEndReached || !NetworkUtil.isConnected()) {
            return
        }
        // Before the first page arrived there is no next link to follow.
        if (!paginationLoaded) {
            fetchParticipants()
            return
        }
        trackSubscription(loadPage().subscribeWith(ItemListPageObserver(false)))
    }

    override fun setListItems(list: ArrayList<BaseItemType>) {
        fillItemList2(list)
    }

    override fun appendItemsToView(list: ArrayList<BaseItemType>) {
        addItemList2(list)
    }

    override fun onViewDetached(z: Boolean) {
        onViewClosed(z)
        super.onViewDetached(z)
    }

    protected fun getDynamicUrl(): String = nextPageLink

    protected fun setDynamicUrl(dynamicUrl: String) {
        this.nextPageLink = dynamicUrl
    }

    /**
     * Takes the items of a page and remembers its next link and total count. A page without a
     * next link is the last one.
     */
    protected open fun parsePaginationHolder(paginationHolder: FramePaginationHolderModel<out List<BaseItemType>, *, *, *>): Single<ArrayList<BaseItemType>> {
        return Single.fromCallable {
            paginationLoaded = true
            val next: String = paginationHolder.linkJsonApi?.next ?: ""
            setDynamicUrl(next)
            if (next.isEmpty()) {
                setEndReached(true)
            }
            val totalCount = paginationHolder.metaJsonApi?.pagination?.totalCount
            if (totalCount != null) {
                view?.runOnMainThread { view?.setTotalParticipantCount(totalCount) }
            }
            ArrayList(paginationHolder.paginatedData ?: emptyList())
        }
    }

    protected fun resetPaging() {
        resetState()
        setDynamicUrl("")
        paginationLoaded = false
    }

    //endregion

    //region subscriptions

    /**
     * Requests started for the list or its rows; they end with the presenter's other work.
     */
    protected fun trackSubscription(disposable: Disposable) {
        addDisposable(disposable)
    }

    /**
     * Delayed work started by a bus event; dropped when the view closes.
     */
    protected fun trackEventSubscription(disposable: Disposable) {
        eventDisposables.add(disposable)
    }

    //endregion

    //region observers

    open inner class BasePaginatedListObserver @JvmOverloads constructor(changeContentState: Boolean = true) :
        WorkerDisposableSingleObserver<ArrayList<BaseItemType>>(this@BaseCarbonPaginatedListFragmentPresenterImpl.view, changeContentState) {

        /**
         * With items on screen a failed page only shows a snackbar; an empty list shows the
         * empty state.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            val listView = this@BaseCarbonPaginatedListFragmentPresenterImpl.view ?: return
            if (totalCount != 0) {
                listView.showSnackbar(e.message)
            } else {
                listView.showEmptyState()
            }
        }
    }

    /**
     * Shows the given items as the whole list.
     */
    open inner class MergeListObserver : BasePaginatedListObserver() {
        override fun onSuccess(items: ArrayList<BaseItemType>) {
            super.onSuccess(items)
            this@BaseCarbonPaginatedListFragmentPresenterImpl.view?.setItems(items)
        }
    }

    /**
     * Hands a loaded page to the paging: the first page replaces the list, later ones are added.
     */
    open inner class ItemListPageObserver @JvmOverloads constructor(private val scrollToTop: Boolean = false) :
        BasePaginatedListObserver(false) {
        override fun onSuccess(items: ArrayList<BaseItemType>) {
            super.onSuccess(items)
            if (scrollToTop) this@BaseCarbonPaginatedListFragmentPresenterImpl.view?.scrollToTop()
            checkAndFillMore(items)
        }
    }

    //endregion
}
