package com.zalviren.carbon.view.home.pages.events.agendadetail

import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Session detail screen: title, stream buttons, the details and participants tabs, and the
 * add / note / share menu.
 */
interface AgendaDetailToolbarView : BaseToolbarFragmentView {

    /** The session changed (joined, left, note saved); isJoined is its new joined state. */
    fun updateSession(session: Session, isJoined: Boolean)

    fun getCurrentSession(): Session?

    /** Shows a loaded session; a null session closes the screen. */
    fun showSession(session: Session?)

    override fun showMessageDialog(message: String)

    fun onSessionConflict(title: String, description: String, conflictedSessions: ArrayList<ConflictedSession>)

    /** Requests go through again after the device was offline. */
    fun onNetworkConnected() {
        Logger.d("AgendaDetailToolbarView", "onNetworkConnected() called")
    }
}
