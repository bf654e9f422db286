package com.zalviren.carbon.view.home.pages.events.calendar.now

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListView

/**
 * Horizontal carousel of the sessions and meetings that are running right now.
 */
interface HappeningNowFragmentView : BaseAgendaListView {

    /** "AGENDA" or "MY_AGENDA"; the my-agenda carousel only shows joined sessions. */
    val agendaState: String?
}
