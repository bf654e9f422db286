/*
 * Shows saved search queries as a recycler list. Each row is inflated from item_search_history and
 * displays the entry's query. Clicks go to the listener handed to the base adapter, while
 * dismissing a row is passed to ListUtils.dismissItem together with the separate dismiss listener
 * and the backing list.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SearchHistory
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

@StabilityInferred(parameters = 0)
class SearchHistoryAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>?,
                           private val itemDismissListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>)
    : BaseRecyclerAdapter<SearchHistory, SearchHistoryViewHolder>(itemClickListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
            SearchHistoryViewHolder(inflateView(parent, R.layout.item_search_history))

    /**
     * Binds only the query text, and i indexes straight into items, so it must be a valid position
     * in the current list.
     */
    override fun onBindViewHolder(searchHistoryViewHolder: SearchHistoryViewHolder, i: Int) {
        val searchHistory = items[i]
        searchHistoryViewHolder.textQuery.text = searchHistory.query
    }

    override fun onItemDismiss(position: Int): Boolean {
        ListUtils.dismissItem(position, itemDismissListener, items)
        // Returns true unconditionally once dismissItem returns, so the dismissal is always
        // reported as handled.
        return true
    }
}
