/*
 * Defines the video-room presenter calls, which join a room with its host flag and take in a
 * rebuilt list of participants for the room.
 */
package com.zalviren.carbon.view.videochat.videoroom

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.videochat.base.BaseVideoChatPresenter

interface VideoRoomVideoChatPresenter :
    BaseVideoChatPresenter<VideoRoomVideoChatFragmentView> {
    fun joinRoom(eventId: Long, chatId: Long, roomId: Long, host: Boolean)

    fun updateParticipants(participants: ArrayList<AttendeeItem>)
}
