/*
 * Lists the calls the message screen makes for paging, sending, replies, deletion, meeting and
 * video-chat requests, gallery and activity results, and read marking. Conversation ids and
 * conversations may be null.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import androidx.activity.result.ActivityResult
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.view.home.pages.chatkit.message.base.BaseMessageListToolbarPresenter

interface MessageListToolbarPresenter: BaseMessageListToolbarPresenter<MessageListToolbarView> {

    /**
     * The fragment calls this once from setupAdapter with forceRefresh true; later pages come
     * through loadMessages.
     */
    fun initMessages(conversationId: String?, timestamp: Long, startTimestamp: Long, forceRefresh: Boolean)

    /**
     * timestamp is the paging cursor taken from the last page shown; startTimestamp stays fixed.
     */
    fun loadMessages(conversationId: String?, timestamp: Long, startTimestamp: Long)

    fun sendTextMessage(conversationId: String?, text: String)

    fun respondToMessage(conversationId: String?, message: Message, isAccepted: Boolean)

    fun deleteMessages(conversationId: String?, messages: List<Message>)

    fun handleActivityResult(result: ActivityResult)

    fun sendMeetingProposal(conversation: Conversation?)

    fun sendVideoChatRequest(conversation: Conversation?)

    fun joinVideoChat(conversation: Conversation?, message: Message)

    fun cancelAction()

    fun openGallery()

    fun markConversationRead(conversationId: String?, isRead: Boolean)
}
