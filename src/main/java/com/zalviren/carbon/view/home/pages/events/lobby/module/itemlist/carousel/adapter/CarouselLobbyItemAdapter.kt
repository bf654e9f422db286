/*
 * Binds lobby items into carousel cards, each sized to half the list's usable width. On the first
 * bind the width is worked out from the screen width and the RecyclerView's horizontal padding. It
 * is then cached and applied to every bound view.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter.LobbyItemAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter.LobbyItemViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.WindowHelper

@StabilityInferred(parameters = 0)
class CarouselLobbyItemAdapter(
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Item>,
) : LobbyItemAdapter(itemClickListener) {

    /**
     * Card width in pixels, computed once on the first bind and reused for the life of this
     * adapter, so a later change to the padding or screen width is not picked up.
     */
    private var itemWidth: Int? = null

    private val recyclerView_nn: RecyclerView
        inline get() = recyclerView!!

    // Two items fit across the screen width minus the list's horizontal padding
    private fun calculateItemWidth(): Int {
        val spaceSize: Int = recyclerView_nn.paddingStart + recyclerView_nn.paddingEnd
        val screenWidth: Int = WindowHelper.getScreenWidth()
        // Integer division drops the remainder: a 1081-pixel screen with 32 pixels of padding on
        // each side gives (1081 - 64) / 2 = 508.
        return (screenWidth - spaceSize) / 2
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): LobbyItemViewHolder {
        var view: View = inflateHolderView(parent, R.layout.item_lobby_item_carousel)
        val holder = LobbyItemViewHolder(view)
        // Click handlers are attached once per holder here, not on each bind.
        ListUtils.setClickListeners(holder.itemView, holder, itemClickListener, longClickListener)
        return holder
    }

    override fun onBindViewHolder(
        holder: BaseLobbyChildListViewHolder<Item>,
        position: Int,
    ) {
        val item: Item? = getItem(position)

        if (itemWidth == null) {
            itemWidth = calculateItemWidth()
        }
        if (itemWidth != null) {
            // The layout params are written back so the new width takes effect, overriding
            // whatever width the card layout declares.
            val params = holder.itemView.layoutParams
            params.width = itemWidth!!
            holder.itemView.layoutParams = params
        }
        holder.bind(item)
    }
}
