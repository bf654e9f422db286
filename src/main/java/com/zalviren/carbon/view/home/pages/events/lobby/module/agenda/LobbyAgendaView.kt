/*
 * Defines the agenda screen contract on top of the shared lobby child-list view for Session items,
 * adding calls to show sessions, messages, conflicts, a day or a component, and to supply the
 * timezone used for formatting.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListView
import com.drarerex.frame.model.Day

interface LobbyAgendaView : BaseLobbyChildListView<Session> {
    // Agenda
    fun showSessions(content: ArrayList<Session>, isStart: Boolean)
    fun getTimezone(): String?

    fun showMessage(title: String?, message: String?)

    fun showConflicts(title: String, msg: String, conflicts: ArrayList<ConflictedSession>)

    fun showDay(day: Day)

    fun showComponent(component: Component)
}
