/*
 * Binds each liked-by attendee to a LikerViewHolder and wires the row taps to the given listener.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Attendee
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

/**
 * The attendees who like a post; a tap on a row goes to the click listener.
 */
class LikerListAdapter(
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Attendee>
) : BaseRecyclerAdapter<Attendee, LikerViewHolder>(itemClickListener) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        // Each row is inflated from item_liker.
        val holder = LikerViewHolder(inflateHolderView(parent, R.layout.item_liker))
        // The click wiring gets the adapter's items, so the listener can be given an Attendee for
        // the tapped row.
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
        return holder
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        // The position is used directly as an index into items.
        holder.bind(items[position])
    }
}
