/*
 * Adds to the base agenda presenter a call that re-filters a session list and reinserts its date
 * headers.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenter

interface MyAgendaListPresenter : BaseAgendaListPresenter<MyAgendaListView> {

    fun loadSessionHeaders(wholeItemList: ArrayList<Session>)
}
