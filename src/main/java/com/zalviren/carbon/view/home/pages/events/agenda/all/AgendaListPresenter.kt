/*
 * Presenter contract of the full agenda list; adds nothing to its base.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenter

interface AgendaListPresenter : BaseAgendaListPresenter<AgendaListView>
