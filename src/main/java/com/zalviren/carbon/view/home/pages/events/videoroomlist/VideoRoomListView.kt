package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

import java.util.ArrayList

/**
 * List view of VideoRoom items; adds the component and event ids the room list belongs to.
 */
interface VideoRoomListView : BaseListFragmentView<VideoRoom> {
    fun getComponentId(): Long

    fun getEventId(): Long

    val roomList: ArrayList<VideoRoom>

    fun refreshRooms()

    override fun showEmptyState()

    fun hideEmptyState()

    /** Runs the search filter again with the text currently in the search box. */
    fun reapplyFilter()


}
