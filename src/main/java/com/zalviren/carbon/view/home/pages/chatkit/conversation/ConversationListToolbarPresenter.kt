package com.zalviren.carbon.view.home.pages.chatkit.conversation

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface ConversationListToolbarPresenter : BaseToolbarFragmentPresenter<ConversationListToolbarView> {

    /**
     * Starts showing the user's conversations, kept up to date until the view goes.
     */
    fun loadConversations()

    /**
     * Opens the conversation with exactly these users (user ids as text) and the current user,
     * starting it when there is none.
     */
    fun createConversation(participantIds: Array<String>)
}
