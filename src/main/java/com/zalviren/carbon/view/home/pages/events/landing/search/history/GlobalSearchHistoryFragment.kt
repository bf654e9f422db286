/*
 * Shows the saved search history entries for one event as a list whose rows can be swiped away,
 * driven by GlobalSearchHistoryPresenterImpl. The Builder lets the base builder create the
 * fragment, then writes the event id and an optional click listener straight into its fields.
 * onViewCreated attaches the swipe helper to the recycler and asks the presenter to load the
 * entries for that id. The adapter gets two listeners: the one from the Builder, passed on as is,
 * and an inline one that hands the item to presenter.deleteSearchHistory.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter.SearchHistoryAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

open class GlobalSearchHistoryFragment : BaseListFragment<SearchHistory, RecyclerView, SearchHistoryAdapter, GlobalSearchHistoryView, GlobalSearchHistoryPresenter>(),
    GlobalSearchHistoryView {
    @BindView(R.id.multi_state_search_history)
    lateinit var multiStateSearchHistory: MultiStateFrameLayout

    @BindView(R.id.frame_search_outer)
    lateinit var frameSearchOuter: FrameLayout

    @BindView(R.id.recycler_history_list)
    lateinit var recyclerHistoryList: RecyclerView

    /**
     * Stays -1 unless the Builder sets it, and that value is still passed to loadHistory.
     */
    private var eventId = -1L
    /**
     * May be null; it is handed to the adapter without a check.
     */
    private var itemClickListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>? = null

    override fun getLayoutResId(): Int = R.layout.fragment_global_search_history

    /**
     * Puts the no-data state into a -1 icon and a single-space text before the base class uses
     * this layout.
     */
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        multiStateSearchHistory.setNoDataIcon(-1)
        multiStateSearchHistory.setNoDataText(" ")
        return multiStateSearchHistory
    }

    override fun getMvpView(): GlobalSearchHistoryView = this
    override fun createPresenter(): GlobalSearchHistoryPresenter = GlobalSearchHistoryPresenterImpl()
    /**
     * Reads itemClickListener when it runs, so the listener must already be set on the fragment,
     * as Builder.build does right after creating it.
     */
    override fun createAdapter(): SearchHistoryAdapter = SearchHistoryAdapter(itemClickListener, object : BaseRecyclerAdapter.ItemClickListener<SearchHistory> {
        override fun onItemClicked(item: SearchHistory) {
            Logger.d(logTag, "onItemClicked() item dismiss called with: item = [$item]")
            presenter.deleteSearchHistory(item)
        }
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swipe to dismiss history entries
        ItemTouchHelper(ItemTouchHelperCallback(adapter, false, true)).attachToRecyclerView(recyclerHistoryList)
        // Runs after super.onViewCreated, so the presenter is in place, and uses the eventId
        // copied in by the Builder.
        presenter.loadHistory(eventId)
    }

    override fun createRecyclerView(): RecyclerView = recyclerHistoryList

    class Builder : BaseFragment.CoreBuilder<GlobalSearchHistoryFragment.Builder, GlobalSearchHistoryFragment>() {
        private var eventId = -1L
        private var itemClickListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>? = null

        override fun getFragmentClass(): Class<GlobalSearchHistoryFragment> = GlobalSearchHistoryFragment::class.java

        override fun build(): GlobalSearchHistoryFragment {
            // The !! throws if the base builder returns null, before any field is set.
            val fragment = super.build()!!
            fragment.eventId = eventId
            fragment.itemClickListener = itemClickListener
            return fragment
        }

        /**
         * Returns this so that setters can be chained before build().
         */
        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setItemClickListener(itemClickListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>): Builder {
            this.itemClickListener = itemClickListener
            return this
        }
    }
}
