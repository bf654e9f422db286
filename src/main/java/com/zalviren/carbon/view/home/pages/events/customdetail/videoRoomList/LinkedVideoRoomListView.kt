/*
 * View contract giving the presenter the eventId and a way to record ban notification time.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList

import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface LinkedVideoRoomListView : BaseListFragmentView<VideoRoom> {
    fun recordPauseTime()
    val eventId: Long
}
