/*
 * Adapts lobby block contents to live stream rows. It inflates item_lobby_live_stream for each new
 * holder and binds the content found at each position.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

@StabilityInferred(parameters = 0)
class LobbyLiveStreamListAdapter(
    private val clickListener: BaseRecyclerAdapter.ItemClickListener<LobbyBlockContent>,
) : BaseLobbyChildListAdapter<LobbyBlockContent>() {

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseLobbyChildListViewHolder<LobbyBlockContent> {
        var view: View = inflateHolderView(parent, R.layout.item_lobby_live_stream)
        val holder = LobbyLiveStreamListViewHolder(view)
        // Taps go to the listener passed to the constructor, wired once when the holder is
        // created.
        ListUtils.setClickListeners(holder.itemView, holder, clickListener, longClickListener)
        return holder
    }

    override fun onBindViewHolder(
        holder: BaseLobbyChildListViewHolder<LobbyBlockContent>,
        position: Int,
    ) {
        // getItem can return null, and that null is passed to bind unchanged.
        val content: LobbyBlockContent? = getItem(position)
        holder.bind(content)
    }
}
