/*
 * The view combines the chatkit selection, load-more, typing and date-format callbacks, so one
 * fragment can serve as all of them.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.base

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

interface BaseMessageListToolbarView : BaseToolbarFragmentView,
        MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener,
        MessageInput.TypingListener,
        DateFormatter.Formatter {

    /**
     * Called by the presenter when an UpdateChatUIEvent is received.
     */
    fun refreshChat()

}
