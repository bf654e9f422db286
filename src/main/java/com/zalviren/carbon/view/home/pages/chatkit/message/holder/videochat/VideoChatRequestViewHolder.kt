/*
 * Binds a chat message carrying a video chat request into an outgoing-message row. The row shows a
 * title naming the requester, a join button that follows the request's state, and the send time.
 * The container width is set once when the holder is built. Every onBind resets and refills the
 * title, so a recycled row never shows the previous message's name.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.videochat

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.UserHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.utils.DateFormatter

class VideoChatRequestViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload) {
    private val container: View = itemView.findViewById(R.id.container_video_chat_request)
    private val textTitle: TextView = itemView.findViewById(R.id.text_video_chat_title)
    private val textTime: TextView = itemView.findViewById(R.id.text_video_chat_time)
    private val buttonJoin: Button = itemView.findViewById(R.id.button_join_video_chat)

    init {
        // The width is applied per holder, not per bind, and only when the inflated view already
        // has layout params.
        container.layoutParams?.let {
            it.width = MeetingHelper.messageWidth
            container.layoutParams = it
        }
    }

    override fun onBind(message: Message?) {
        super.onBind(message)
        // A null message keeps whatever the base class bound and skips all video-chat fields.
        message ?: return
        val videoChat = message.videoChat

        // Video Chat Title
        textTitle.text = null
        // With no sourceId the title stays cleared by the reset just above, which matters because
        // holders are reused across messages.
        videoChat.sourceId?.also { userId ->
            UserHelper.getUser(userId.toLong())?.also {
                // The current user's own request gets a title without a name. If the user lookup
                // finds nobody, the title stays empty.
                if (it.id == SessionManager.getCurrentUser().id) {
                    textTitle.text = ResourceHelper.getStringById(R.string.video_chat_request_title_own)
                } else {
                    textTitle.text = ResourceHelper.getStringById(R.string.video_chat_request_title, it.profile.firstName)
                }
            }
        }

        // Video Chat Status
        buttonJoin.isEnabled = when {
            // The button is enabled only when the request is available and isFromVideoChat is
            // false.
            !videoChat.isAvailable -> false
            videoChat.isFromVideoChat -> false
            else -> true
        }
        // The label depends on availability alone, so an available request with isFromVideoChat
        // shows the join label on a disabled button.
        if (videoChat.isAvailable) {
            buttonJoin.text = ResourceHelper.getStringById(R.string.video_chat_join)
        } else {
            buttonJoin.text = ResourceHelper.getStringById(R.string.video_chat_unavailable)
        }
        // The time comes from the message's creation time, formatted with chatkit's time-only
        // template.
        textTime.text = DateHelper.formatDate(message.createdAtLong, DateFormatter.Template.TIME.get())
    }
}
