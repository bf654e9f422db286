/*
 * Adds paging behaviour to the list fragment: it copies the current items for the presenter,
 * scrolls to the top on request and decides whether the endless-scroll listener is attached. The
 * presenter reads getItems before merging a page and calls scrollToTop after a refresh.
 */
package com.drarerex.frame.view.fragment.list.paginated

import androidx.recyclerview.widget.RecyclerView

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

abstract class BasePaginatedListFragment<BaseItemType,
        RecyclerViewType : RecyclerView,
        ListAdapterType : BaseRecyclerAdapter<BaseItemType, *>,
        BasePaginatedListViewType : BasePaginatedListFragmentView<BaseItemType>,
        BasePaginatedListPresenterType : BaseListFragmentPresenter<BaseItemType, BasePaginatedListViewType>> :
    BaseListFragment<BaseItemType, RecyclerViewType, ListAdapterType,
            BasePaginatedListViewType, BasePaginatedListPresenterType>(), BasePaginatedListFragmentView<BaseItemType> {
    open fun getDefaultCursor(): Long {
        return 0
    }

    override fun scrollToTop() {
        // Any exception while scrolling is logged and swallowed, so a scroll request can never
        // crash the fragment.
        try {
            scrollListToTop()
        } catch (e: Exception) {
            Logger.e(logTag, "scrollTop: ", e)
        }
    }

    override fun getItems(): ArrayList<BaseItemType> {
        // Returns a copy, so the presenter can add a page to it without changing the adapter's own
        // list.
        return ArrayList(adapter.getItemList())
    }

    override fun setTotalParticipantCount(totalParticipantCount: Long) {
        // Only logs the count here; showing it is left to overrides.
        Logger.d(
            logTag,
            "setTotalParticipantCount() called with: totalParticipantCount = $totalParticipantCount"
        )
    }

    open fun isEndlessScrollEnabled(): Boolean {
        return true
    }

    override fun createScrollListener(): EndlessScrollListener? {
        // With isEndlessScrollEnabled overridden to false, no scroll listener is created, so
        // scrolling never triggers loading more.
        return if (isEndlessScrollEnabled()) scrollListener else null
    }
}
