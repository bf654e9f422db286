package com.zalviren.carbon.view.home.pages.chatkit.message.detail

import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.Connection
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The details of a conversation: its members, the notification switch and blocking.
 */
interface ConversationDetailView : BaseToolbarFragmentView {

    /**
     * Null until the conversation has loaded.
     */
    fun getConversation(): Conversation?

    fun setConversation(conversation: Conversation)

    fun setBlockActionVisible(visible: Boolean)

    /**
     * The members other than the user that are his connections.
     */
    fun fillParticipantList(connectionList: ArrayList<Connection>)

    fun updateConversationMute(muted: Boolean)
}
