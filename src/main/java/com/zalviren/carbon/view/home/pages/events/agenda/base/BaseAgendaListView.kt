package com.zalviren.carbon.view.home.pages.events.agenda.base

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView

/**
 * A session list that is filtered by day and lane on the adapter side.
 */
interface BaseAgendaListView : BaseSessionListView
