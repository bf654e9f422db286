package com.zalviren.carbon.view.videochat.videoroom.participants

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView

/**
 * The people in a video room, as attendee rows.
 */
interface VideoRoomParticipantListView : BaseAttendeeListView<AttendeeItem>
