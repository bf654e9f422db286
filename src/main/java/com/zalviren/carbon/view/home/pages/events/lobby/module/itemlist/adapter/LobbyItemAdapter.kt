/*
 * Turns a list of Item entities into lobby rows. Each holder is created from the item_lobby_item
 * layout and has clicks forwarded to the listener passed in, together with the adapter's item
 * list. Binding fetches the item at the row's position and hands it to the holder's bind.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

open class LobbyItemAdapter(
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Item>
) : BaseLobbyChildListAdapter<Item>() {

    override fun createHolder(parent: ViewGroup, viewType: Int): LobbyItemViewHolder {
        val view = inflateHolderView(parent, R.layout.item_lobby_item)
        val itemViewHolder = LobbyItemViewHolder(view)

        // The click listener is attached once, when the holder is created, rather than on every
        // bind, so a recycled holder keeps one listener.
        ListUtils.setItemClickListener(
            itemViewHolder.itemView,
            itemViewHolder,
            itemClickListener,
            itemList
        )

        return itemViewHolder
    }

    override fun onBindViewHolder(holder: BaseLobbyChildListViewHolder<Item>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
