package com.zalviren.carbon.view.home.pages.events.attendeelist.paginated

import com.zalviren.carbon.model.entity.AttendeeItem
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView

/**
 * An attendee list fed page by page from the server.
 */
interface BasePaginatedAttendeeListView<AttendeeType : AttendeeItem> : BaseAttendeeListView<AttendeeType> {

    /** Orders a received page before it is shown; lists that keep the server order leave it. */
    fun getSortedParticipants(participants: ArrayList<AttendeeType>)

    /** A copy of the attendees shown now. */
    fun getParticipants(): ArrayList<AttendeeType>

    override fun setTotalParticipantCount(participantCount: Long)
}
