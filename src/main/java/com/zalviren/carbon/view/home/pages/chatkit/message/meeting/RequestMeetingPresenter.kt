/*
 * Declares the calls the meeting form makes: loading form defaults, opening the start-time picker
 * and sending a proposal whose duration the form passes in minutes.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting

import com.drarerex.frame.provider.manager.DialogManager
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface RequestMeetingPresenter :
    BaseToolbarFragmentPresenter<RequestMeetingView> {

    fun loadDefaults(userId: Long, conversationId: String)
    fun openDateTimeDialog(dialogManager: DialogManager)
    fun proposeMeeting(userId: Long, conversationId: String, name: String, startTime: Long, duration: Long, location: String, timezone: String)
}
