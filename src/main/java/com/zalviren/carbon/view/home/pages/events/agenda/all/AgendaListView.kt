package com.zalviren.carbon.view.home.pages.events.agenda.all

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListView

/**
 * The full agenda of a component: every session of the selected day.
 */
interface AgendaListView : BaseAgendaListView
