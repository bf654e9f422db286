/*
 * Operations the group chat toolbar fragment asks of its presenter: sending, loading, paging and
 * deleting messages, marking them read, loading an attendee, refreshing, creating the chat room
 * and sending direct attendee messages.
 */
package com.zalviren.carbon.view.event.groupchat

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface GroupChatPresenter : BaseToolbarFragmentPresenter<GroupChatView> {

    fun sendMessage(message: String, componentId: Long, sessionId: Long): Boolean

    fun loadMessages(componentId: Long)

    fun loadAttendee(attendeeId: Long)

    /**
     * The nullable ids and query mirror the fragment builder's fromId, toId, beforeId, afterId and
     * searchQuery.
     */
    fun createChatRoom(componentId: Long, sessionId: Long, fromId: Long?, toId: Long?, beforeId: Long?, afterId: Long?, searchQuery: String?)

    fun onRefresh()

    fun deleteMessage(componentId: Long, messageId: Long, body: String)

    fun loadMessagePage(componentId: Long, itemId: Long)

    fun markAsRead(componentId: Long, sessionId: Long, messageId: Long)

    /**
     * Sends a direct message to an attendee of the event.
     */
    fun sendAttendeeMessage(eventId: Long, attendeeId: Long, message: String)
}
