/*
 * Declares what the conversation detail screen asks of its presenter: loading a conversation by
 * id, blocking it, setting its mute state, and adding participants by their ids.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail

import com.zalviren.carbon.model.chatkit.Conversation
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface ConversationDetailPresenter :
    BaseToolbarFragmentPresenter<ConversationDetailView> {
    fun loadConversation(conversationId: String)
    fun blockConversation(conversation: Conversation)
    fun setConversationMuted(conversationId: String, muted: Boolean)
    fun addParticipants(conversation: Conversation, participantIds: Array<String>)
}
