package com.zalviren.carbon.view.home.pages.chatkit.conversation

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The chat tab: the user's conversations, and opening one.
 */
interface ConversationListToolbarView : BaseToolbarFragmentView {

    /**
     * Newest conversation first; an empty list shows the empty state.
     */
    fun showConversations(conversations: List<ConversationDialog>)

    /**
     * Opens the message screen of the conversation. openReason is "SHOW", "PROPOSE_MEETING" or
     * "REQUEST_VIDEO_CHAT".
     */
    fun openConversation(conversationId: String, openReason: String)
}
