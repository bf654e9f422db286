package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import android.view.View
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger

/**
 * Row of a lobby block list. Adapters hand the row its item through bind; a null item leaves the
 * row as it was.
 */
open class BaseLobbyChildListViewHolder<T>(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @Suppress("PropertyName")
    protected val TAG: String = javaClass.simpleName

    /**
     * Shows item in the row. Rows with content override it; the base row only logs the call.
     */
    open fun bind(item: T?) {
        Logger.d(TAG, "bind() called with: item = [$item]")
    }
}
