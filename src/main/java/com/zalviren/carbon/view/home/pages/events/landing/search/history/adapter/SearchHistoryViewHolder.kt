/*
 * Holds the query TextView of a search history row, bound through ButterKnife from
 * R.id.text_query, and enables item clicks for the row as soon as it is constructed.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter

import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import butterknife.BindView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
class SearchHistoryViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    /**
     * Being lateinit, reading this before binding has run throws.
     */
    @BindView(R.id.text_query)
    lateinit var textQuery: TextView

    init {
        setItemClickEnabled(true)
    }
}
