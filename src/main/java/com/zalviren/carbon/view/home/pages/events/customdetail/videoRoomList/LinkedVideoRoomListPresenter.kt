/*
 * Presenter contract for opening a tapped video room and for deciding about a ban alert from a
 * stored time.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList

import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface LinkedVideoRoomListPresenter :
    BaseListFragmentPresenter<VideoRoom, LinkedVideoRoomListView> {

    fun openVideoRoom(videoRoom: VideoRoom)

    fun notifyIfBanned(elapsedMillis: Long)
}
