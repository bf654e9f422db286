/*
 * Lists video rooms in a RecyclerView, inflating item_linked_video_room for every row and handing
 * each room to InternalVideoRoomViewHolder, which fills in the name and description.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.adapter

import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.view.base.adapter.CommonItemListAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter

import java.util.ArrayList

class LinkedVideoRoomListAdapter(
    itemList: ArrayList<VideoRoom>,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<VideoRoom>
) :
    CommonItemListAdapter<VideoRoom, InternalVideoRoomViewHolder>(itemList, itemClickListener) {

    override fun getLayoutId(): Int
        = R.layout.item_linked_video_room

    override fun newViewHolder(parent: ViewGroup, viewType: Int): InternalVideoRoomViewHolder {
        val itemView = inflateHolderView(parent, getLayoutId())
        return InternalVideoRoomViewHolder(itemView)
    }

    /**
     * The base bind runs first, then the room is bound; a null entry at this position leaves the
     * row as the base bind left it.
     */
    override fun onBindViewHolder(holder: InternalVideoRoomViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        itemList[position]?.let {
            holder.bindVideoRoom(it)
        }
    }

    /**
     * The same view type is returned for every position, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

}
