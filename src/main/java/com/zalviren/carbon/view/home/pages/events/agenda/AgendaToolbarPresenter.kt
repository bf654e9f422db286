package com.zalviren.carbon.view.home.pages.events.agenda

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface AgendaToolbarPresenter : BaseToolbarFragmentPresenter<AgendaToolbarView> {

    /**
     * Loads the agenda component (its id is passed as eventId by the landing screen) and sets up
     * the toolbar and both agenda pages.
     */
    fun loadAgenda(eventId: Long, timezone: String)
}
