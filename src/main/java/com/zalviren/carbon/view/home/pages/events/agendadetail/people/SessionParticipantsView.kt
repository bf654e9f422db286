package com.zalviren.carbon.view.home.pages.events.agendadetail.people

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListView

/**
 * The participants tab of a session.
 */
interface SessionParticipantsView : BasePaginatedAttendeeListView<Attendee> {

    /**
     * The number of participants of the session is known; by default it becomes the list's total.
     */
    fun setTotalParticipantCount2(totalCount: Long) {
        setTotalParticipantCount(totalCount)
    }
}
