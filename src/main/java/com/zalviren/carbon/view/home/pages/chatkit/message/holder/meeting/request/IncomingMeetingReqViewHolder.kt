/*
 * Binds a meeting proposal received from someone else. MeetingBubbleBinder fills the shared bubble
 * content. The answer found for the current user's id then decides whether the answer buttons show
 * and which status text appears.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request

import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.MeetingBubbleBinder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * A meeting someone proposed to the user, with accept and decline buttons until he answers.
 */
class IncomingMeetingReqViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<Message>(itemView, payload) {

    private val binder = MeetingBubbleBinder(itemView)
    private val buttonAccept: View? = itemView.findViewById(R.id.a)
    private val buttonDecline: View? = itemView.findViewById(R.id.k0)
    private val textStatus: TextView? = itemView.findViewById(R.id.text_meeting_status)

    override fun onBind(message: Message?) {
        super.onBind(message)
        // A null message gets only the base binding; the meeting views are left as they were.
        message ?: return
        binder.bind(message)

        val response = MeetingBubbleBinder.responseOf(message, SessionManager.getCurrentUser().id.toString())
        // The buttons show only while no answer is found and the message carries a meeting; for
        // example, a response of false hides them and shows the declined text.
        val canAnswer = response == null && message.meeting != null
        buttonAccept?.visibility = if (canAnswer) View.VISIBLE else View.GONE
        buttonDecline?.visibility = if (canAnswer) View.VISIBLE else View.GONE
        // responseOf yields a nullable Boolean; null means no answer yet, so the status reads as
        // proposed to you.
        textStatus?.text = when (response) {
            true -> ResourceHelper.getStringById(R.string.meeting_status_accepted)
            false -> ResourceHelper.getStringById(R.string.meeting_status_declined)
            null -> ResourceHelper.getStringById(R.string.meeting_status_proposed_to_you)
        }
    }
}
