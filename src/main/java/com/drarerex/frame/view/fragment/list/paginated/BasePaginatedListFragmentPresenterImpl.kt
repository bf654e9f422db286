/*
 * Drives a paginated list. refreshList clears state and loads a first page, while loadMore either
 * repeats that refresh or loads the next page, and each page result goes to checkAndFillMore.
 * parsePaginationHolder reads JSON:API holders, stores the next link as dynamicUrl and marks the
 * end as reached when that link is empty. Appended items are merged into a copy of the current
 * list, sorted off the main thread when a comparator exists, and pushed back whole through
 * setItems. The default sources only wait 750 ms and emit an empty list.
 */
package com.drarerex.frame.view.fragment.list.paginated

import com.drarerex.frame.model.entity.jsonapi.FramePaginationHolderModel
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

open class BasePaginatedListFragmentPresenterImpl<BaseItemType,
        BaseViewType : BasePaginatedListFragmentView<BaseItemType>> :
    BaseListFragmentPresenterImpl<BaseItemType, BaseViewType>() {
    /**
     * Set when a pagination holder is parsed and cleared by refreshList; loadMore uses it to
     * choose between a refresh and loadPage.
     */
    private var paginationLoaded = false
    /**
     * Holds the next-page link, and an empty value means no link is known.
     */
    private var dynamicUrl: String = ""

    @Synchronized
    private fun sortItemsAsync(list: ArrayList<BaseItemType>): Single<ArrayList<BaseItemType>> {
        return Single.fromCallable {
            // With no comparator the input list itself is emitted unchanged; otherwise a new
            // sorted copy is emitted.
            val comparator: Comparator<BaseItemType>? = itemComparator
            if (comparator == null) {
                list
            } else ArrayList(
                list.sortedWith(comparator)
            )
        }
    }

    override fun resetState() {
        super.resetState()
        // Clearing through setDynamicUrl leaves isEndReached untouched, because only
        // updateDynamicUrl with true sets it.
        setDynamicUrl("")
    }

    override fun setListItems(list: ArrayList<BaseItemType>) {
        addDisposable(
            sortItemsAsync(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(MergeListObserver())
        )
    }

    override fun hasMorePages(): Boolean {
        return false
    }

    protected open fun loadPage() {
        addDisposable(
            createPageSource().subscribeWith(
                ItemListPageObserver(false)
            )
        )
    }

    open fun refreshList() {
        // The state and the pagination flag are cleared before subscribing, so parsing the first
        // response sets them again.
        resetState()
        setPaginationLoaded(false)
        addDisposable(
            createRefreshSource().subscribeWith(
                ItemListPageObserver(true)
            )
        )
    }

    protected fun getDynamicUrl(): String {
        return dynamicUrl
    }

    protected open fun createRefreshSource(): Single<ArrayList<BaseItemType>> {
        // By default this waits 750 ms on the main thread and then emits an empty list.
        return Completable
            .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(Single.just(ArrayList()))
    }

    protected open fun createPageSource(): Single<ArrayList<BaseItemType>> {
        return Completable
            .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(Single.just(ArrayList()))
    }

    protected open val paginatedCount: Int
        get() = totalCount

    protected open fun parsePaginationHolder(paginationHolder: FramePaginationHolderModel<List<BaseItemType>, *, *, *>): Single<ArrayList<BaseItemType>> {
        return Single.create { e ->
            if (!isPaginationLoaded) setPaginationLoaded(true)
            // A missing next link is stored as an empty URL; an empty URL marks the end as
            // reached.
            val url: String = paginationHolder.linkJsonApi?.next ?: ""
            updateDynamicUrl(url, true)
            // The count reaches the view only when meta.pagination carries it, so a response
            // without it leaves the shown count unchanged.
            val totalCount = paginationHolder.metaJsonApi?.pagination?.totalCount
            if (totalCount != null) {
                view!!.setTotalParticipantCount(
                    totalCount.toLong()
                )
            }
            e.onSuccess(ArrayList(paginationHolder.paginatedData))
        }
    }

    protected open val itemComparator: Comparator<BaseItemType>?
        protected get() = null

    protected open val isPaginationLoaded: Boolean
        @Synchronized get() = paginationLoaded

    @Synchronized
    protected fun setDynamicUrl(dynamicUrl: String) {
        updateDynamicUrl(dynamicUrl, false)
    }

    @Synchronized
    protected fun updateDynamicUrl(
        dynamicUrl: String,
        updateListState: Boolean
    ) {
        this.dynamicUrl = dynamicUrl
        if (updateListState) {
            // A next link of "" with updateListState true sets isEndReached, while a non-empty
            // link leaves the flag as it was and never resets it to false.
            if (TextUtilsFrame.isEmpty(dynamicUrl)) {
                isEndReached = true
            }
        }
    }

    @Synchronized
    protected open fun setPaginationLoaded(paginationLoaded: Boolean) {
        this.paginationLoaded = paginationLoaded
    }

    override fun loadMore() {
        super.loadMore()
        // Without a connection the method returns quietly after super.loadMore, and nothing is
        // fetched.
        if (!NetworkUtil.isConnected()) {
            return
        }
        // If items are expected (totalCount > 0) but no pagination holder has been parsed yet, a
        // full refresh fetches the first page instead of loadPage.
        if (!isPaginationLoaded && totalCount > 0) {
            refreshList()
            return
        }
        loadPage()
    }


    override fun appendItemsToView(inputList: ArrayList<BaseItemType>) {
        addDisposable(Single.fromCallable {
            // fromCallable runs on the main thread and copies the current items there. The new
            // page is added to the copy, and the sorted result replaces the whole list through
            // setItems.
            ArrayList(view!!.getItems())
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .flatMap { currentItems ->
                currentItems.addAll(inputList)
                // This step runs on the io scheduler: for example, 20 current items plus a 10-item
                // page give 30 items before sorting.
                Single.just(currentItems)
            }
            .flatMap { sortItemsAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                MergeListObserver()
            )
        )
    }

    open inner class BasePaginatedListObserver @JvmOverloads constructor(changeContentStateOnSuccess: Boolean = true) :
        WorkerDisposableSingleObserver<ArrayList<BaseItemType>>(
            view,
            changeContentStateOnSuccess
        ) {

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors go to a snackbar when items are expected and to the empty state otherwise;
            // each view call is skipped if the view is gone.
            if (paginatedCount != 0) {
                if (view != null) {
                    view!!.showSnackbar(e.message)
                }
            } else {
                if (view != null) {
                    view!!.showEmptyState()
                }
            }
        }
    }

    open inner class MergeListObserver : BasePaginatedListObserver() {
        override fun onSuccess(items: ArrayList<BaseItemType>) {
            super.onSuccess(items)
            // The merged and sorted list replaces the view's whole item list.
            view!!.setItems(
                items
            )
        }
    }

    open inner class ItemListPageObserver @JvmOverloads constructor(private val scrollToTop: Boolean = false) :
        BasePaginatedListObserver(false) {
        override fun onSuccess(items: ArrayList<BaseItemType>) {
            super.onSuccess(items)
            // Only refreshList passes true, so a refresh jumps to the top but loading a further
            // page does not.
            if (scrollToTop) view?.scrollToTop()
            checkAndFillMore(
                items
            )
        }
    }
}
