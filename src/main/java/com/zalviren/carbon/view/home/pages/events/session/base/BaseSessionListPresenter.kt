package com.zalviren.carbon.view.home.pages.events.session.base

import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Presenter of a session list whose rows can be joined and left.
 */
interface BaseSessionListPresenter<SessionListViewType : BaseSessionListView> :
    BaseListFragmentPresenter<Session, SessionListViewType> {

    /**
     * Toggles the joined state of the session: joins it when it is not joined yet (with the
     * chosen reminder, if any) and leaves it otherwise.
     */
    fun joinSession(eventId: Long, session: Session, reminderOption: ReminderOption?)
}
