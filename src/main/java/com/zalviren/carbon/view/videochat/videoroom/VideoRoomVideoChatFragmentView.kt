/*
 * Defines the view callbacks the video-room presenter uses to read the room and event ids and to
 * pass back a loaded room.
 */
package com.zalviren.carbon.view.videochat.videoroom

import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragmentView

interface VideoRoomVideoChatFragmentView : BaseVideoChatFragmentView {

    fun getRoomId(): Long?

    fun getEventId(): Long?

    fun onVideoRoomLoaded(videoRoom: VideoRoom)

}
