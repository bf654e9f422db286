/*
 * Defines what a message-list screen with a toolbar must provide. It also acts as the chat input's
 * send and attachment listener and decides whether a custom message holder applies to a Message.
 * It reports uploads through UploadingView. Callers change the shown messages through
 * showMessages, addMessage, onMessageUpdated and removeMessage.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.view.base.upload.UploadingView
import com.zalviren.carbon.view.home.pages.chatkit.message.base.BaseMessageListToolbarView
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput

interface MessageListToolbarView : BaseMessageListToolbarView, MessageInput.InputListener,
    MessageInput.AttachmentsListener, MessageHolders.ContentChecker<Message>, UploadingView {

    /**
     * Used to start a file picker; an implementer must register it before launching it, as the
     * Activity Result API requires.
     */
    val filePickerLauncher: ActivityResultLauncher<Intent>

    fun showMessages(messages: List<Message>)

    fun onMessageUpdated(message: Message): Boolean

    fun onAttachmentUploaded(size: Long, typeName: String)

    fun removeMessage(id: String)

    fun onMeetingProposed()

    fun clearInput()

    fun setConversation2(conversation: Conversation)

    /**
     * Null until setConversation2 has run.
     */
    val conversation: Conversation?

    val conversationId: String?

    fun addMessage(message: Message)
}
