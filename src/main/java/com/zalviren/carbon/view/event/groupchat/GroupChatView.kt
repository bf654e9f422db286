/*
 * Display callbacks that GroupChatPresenter drives: message lists, errors, the empty state, one
 * loaded attendee and typing users' names, plus a read-only isAtBottom flag.
 */
package com.zalviren.carbon.view.event.groupchat

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface GroupChatView : BaseToolbarFragmentView {

    fun showError2(error: String)

    fun addItems2(items: ArrayList<GroupChatMessage>, unused: Boolean, includeUserHeader: Boolean, scrollToLast: Boolean = false)

    fun showEmptyState2()

    fun showAttendee(attendeeId: Long, attendee: Attendee)

    fun showTypingUsers(attendees: ArrayList<String>)

    fun showMessages(messages: ArrayList<GroupChatMessage>)

    val isAtBottom: Boolean
}
