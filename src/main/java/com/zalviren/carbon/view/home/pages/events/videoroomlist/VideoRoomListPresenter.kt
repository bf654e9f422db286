/*
 * Declares the actions a presenter for a list of VideoRoom items offers its view, beyond the base
 * list presenter contract.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface VideoRoomListPresenter : BaseListFragmentPresenter<VideoRoom, VideoRoomListView> {
    fun openVideoRoom(videoRoom: VideoRoom)

    fun removeVideoRoom(videoRoomId: Long)

    /**
     * Takes an event id as well as the room id, while removeVideoRoom takes only the room id.
     */
    fun joinVideoRoom(eventId: Long, videoRoomId: Long)

    fun retryLoad()
}
