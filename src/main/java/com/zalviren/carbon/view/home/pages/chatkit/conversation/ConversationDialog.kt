package com.zalviren.carbon.view.home.pages.chatkit.conversation

import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.chatkit.entity.Author
import com.stfalcon.chatkit.commons.models.IDialog

/**
 * A conversation as a row of the chat tab: its title, the picture of the other member (of the
 * first other one in a group), the newest message and how many messages the user has not read.
 */
class ConversationDialog(
    val conversation: Conversation,
    private val title: String,
    private val members: List<Author>,
    private var lastMessage: Message?,
    private val unreadCount: Int,
    currentUserId: Long,
) : IDialog<Message> {

    private val photo: String? = members.firstOrNull { it.id != currentUserId.toString() }?.avatar

    override fun getId(): String = conversation.id

    override fun getDialogPhoto(): String? = photo

    override fun getDialogName(): String = title

    override fun getUsers(): List<Author> = members

    override fun getLastMessage(): Message? = lastMessage

    override fun setLastMessage(message: Message?) {
        lastMessage = message
    }

    override fun getUnreadCount(): Int = unreadCount

    override fun toString(): String =
        "ConversationDialog{id='${conversation.id}', title='$title', unreadCount=$unreadCount}"
}
