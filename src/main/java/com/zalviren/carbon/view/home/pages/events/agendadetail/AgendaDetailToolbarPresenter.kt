package com.zalviren.carbon.view.home.pages.events.agendadetail

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface AgendaDetailToolbarPresenter : BaseToolbarFragmentPresenter<AgendaDetailToolbarView> {

    /** Reads the stored session, when the screen was opened by id only. */
    fun loadSession(sessionId: Long)

    /** Joins the session (with a reminder when chosen), or leaves it when it is joined. */
    fun addSession(eventId: Long, session: Session, reminderOption: ReminderOption?)

    fun saveNote(eventId: Long, componentId: Long, sessionId: Long, note: String?)

    fun shareSession(eventId: Long, session: Session)

    /** Mails the user a link to watch the stream on a desktop computer. */
    fun sendStreamLinkEmail(eventId: Long, componentId: Long, sessionId: Long, email: String)

    fun joinLiveStream(eventId: Long, session: Session)

    fun viewRecording(eventId: Long, session: Session)
}
