/*
 * Builds the participants header from the session's stored capacity, read through SessionHelper
 * each time the header is asked for, and falls back to the base header otherwise.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people.adapter

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BasePaginatedAttendeeAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper

/**
 * Participants of one session. For a session with a capacity the header tells how many of its
 * places are taken.
 */
class SessionParticipantsAdapter(
    timezone: String,
    private val sessionId: Long,
    attendees: ArrayList<Attendee>,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Attendee>,
    addClickListener: BaseRecyclerAdapter.ItemClickListener<Attendee>
) : BasePaginatedAttendeeAdapter<Attendee>(timezone, attendees, itemClickListener, addClickListener) {

    override fun getHeaderText(): CharSequence {
        val session = SessionHelper.getSession(sessionId)
        // Both a limited flag and a positive capacity are needed; a limited session with capacity
        // 0 gets the base header.
        return if (session != null && session.isSessionLimited && session.capacity > 0) {
            // With totalCount 12 and capacity 50 the capacity string is formatted with 12 and 50.
            ResourceHelper.getFormattedString(R.string.session_capacity_header, totalCount, session.capacity)
        } else {
            super.getHeaderText()
        }
    }
}
