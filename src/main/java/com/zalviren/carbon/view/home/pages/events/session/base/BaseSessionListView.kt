/*
 * Adds to the generic Session list view the two error displays that
 * BaseSessionListPresenterImpl.joinSession calls: a titled message and a dialog listing
 * conflicting sessions.
 */
package com.zalviren.carbon.view.home.pages.events.session.base

import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.drarerex.frame.view.fragment.list.BaseListFragmentView
import java.util.ArrayList

interface BaseSessionListView : BaseListFragmentView<Session> {
    fun showErrorMessage(
        title: String,
        message: String
    )

    fun showConflictDialog(
        title: String,
        message: String,
        conflictedSessions: ArrayList<ConflictedSession>
    )
}
