package com.zalviren.carbon.view.home.pages.events.calendar.state

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface AgendaStateFragmentPresenter : BaseFragmentPresenter<AgendaStateFragmentView> {

    /**
     * Loads the days of the agenda component (eventId is the agenda component id) for the given
     * state and lets the view build its calendar tabs.
     */
    fun loadAgenda(agendaState: String, eventId: Long, timezone: String)

    /** The user switched the calendar tab; the choice is shared with the other agenda page. */
    fun onCalendarViewStateChanged(viewState: Int)
}
