package com.zalviren.carbon.view.home.pages.events.agenda.my

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListView

/**
 * The user's own agenda: only joined sessions and meetings, grouped under date headers.
 */
interface MyAgendaListView : BaseAgendaListView
