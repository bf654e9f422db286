/*
 * Lists the calls an agenda list fragment makes on its presenter: setting the event and timezone,
 * reloading the sessions, and opening a session's recording or live stream.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenter

interface BaseAgendaListPresenter<BaseAgendaListViewType : BaseAgendaListView> :
        BaseSessionListPresenter<BaseAgendaListViewType> {
    fun setEventAndTimezone(eventId: Long, timezone: String)

    fun loadSessions()

    fun openRecording(eventId: Long, item: Session)

    fun openLiveStream(eventId: Long, item: Session)
}
