package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter

/**
 * Adapter of a lobby block list. Rows are [BaseLobbyChildListViewHolder]s that show one item each;
 * the list and the attached RecyclerView come from [BaseRecyclerAdapter].
 */
abstract class BaseLobbyChildListAdapter<T> : BaseRecyclerAdapter<T, BaseLobbyChildListViewHolder<T>>() {

    /**
     * Receives long presses on a row when set; rows ignore long presses otherwise.
     */
    var longClickListener: BaseRecyclerAdapter.ItemClickListener<T>? = null
}
