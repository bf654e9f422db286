/*
 * Presenter contract for the participants screen, adding a fetch keyed by event, component and
 * session ids to the base attendee-list presenter.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter

interface SessionParticipantsPresenter : BaseAttendeeListPresenter<Attendee, SessionParticipantsView> {
    fun fetchParticipants(eventId: Long, componentId: Long, sessionId: Long)
}
