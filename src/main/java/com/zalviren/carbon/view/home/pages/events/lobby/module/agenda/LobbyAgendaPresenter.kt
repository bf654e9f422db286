/*
 * Declares the presenter calls that the lobby agenda makes: opening the full agenda, which accepts
 * a null event id, and joining sessions, live streams and recordings, which need a non-null event
 * id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenter

interface LobbyAgendaPresenter : BaseLobbyChildListPresenter<Session, LobbyAgendaView> {

    fun openFullAgenda(eventId: Long?)

    fun joinSession(eventId: Long, session: Session, reminderOption: ReminderOption?)

    fun joinLiveStream(eventId: Long, session: Session)

    fun viewRecording(eventId: Long, session: Session)

}
