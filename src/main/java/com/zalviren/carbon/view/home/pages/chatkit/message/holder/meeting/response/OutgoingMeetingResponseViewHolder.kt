/*
 * Binds an outgoing answer to a meeting: the bubble content from MeetingBubbleBinder, the message
 * text, and an accepted or declined icon chosen by the answer stored for the sender.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.response

import android.view.View
import android.widget.ImageView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.MeetingBubbleBinder
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * The user's own answer to a meeting proposal, marked accepted or declined.
 */
class OutgoingMeetingResponseViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload) {

    private val binder = MeetingBubbleBinder(itemView)
    private val imageResponse: ImageView? = itemView.findViewById(R.id.image_meeting_response)

    override fun onBind(message: Message?) {
        super.onBind(message)
        message ?: return
        binder.bind(message)
        text?.text = message.text
        // Only an explicit true counts as accepted; a missing (null) answer shows the declined
        // icon, just as false does.
        val accepted = MeetingBubbleBinder.responseOf(message, message.senderId.toString()) == true
        imageResponse?.setImageResource(if (accepted) R.drawable.viewsd_meeting_accepted else R.drawable.viewsd_meeting_declined)
    }
}
