package com.zalviren.carbon.view.videochat.videoroom.participants

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter

interface VideoRoomParticipantListPresenter : BaseAttendeeListPresenter<AttendeeItem, VideoRoomParticipantListView> {

    /**
     * Shows the people in the room when the list was opened.
     */
    fun setParticipants(participants: ArrayList<AttendeeItem>)
}
