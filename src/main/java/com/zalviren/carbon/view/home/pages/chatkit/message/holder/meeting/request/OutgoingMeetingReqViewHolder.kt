/*
 * Binds a meeting proposal sent from this side: both buttons stay hidden, and the status sums up
 * the answers that others left in the message's actionMap.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request

import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.MeetingBubbleBinder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * A meeting the user proposed: waiting for an answer, or how the others answered.
 */
class OutgoingMeetingReqViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload) {

    private val binder = MeetingBubbleBinder(itemView)
    private val buttonAccept: View? = itemView.findViewById(R.id.a)
    private val buttonDecline: View? = itemView.findViewById(R.id.k0)
    private val textStatus: TextView? = itemView.findViewById(R.id.text_meeting_status)

    override fun onBind(message: Message?) {
        super.onBind(message)
        message ?: return
        binder.bind(message)

        // The proposer does not answer his own proposal.
        buttonAccept?.visibility = View.GONE
        buttonDecline?.visibility = View.GONE

        // The sender's own entry is dropped, and entries with no meeting_response result are
        // skipped; for example, two others answering false and true give [false, true].
        val answers = message.actionMap
            .filterKeys { it != message.senderId.toString() }
            .values
            .mapNotNull { it.result?.get("meeting_response") as Boolean? }
        // One acceptance outweighs any declines: [false, true] reads accepted, [false] reads
        // declined, and an empty list, meaning no answers yet, reads waiting.
        textStatus?.text = when {
            answers.any { it } -> ResourceHelper.getStringById(R.string.meeting_status_accepted)
            answers.isNotEmpty() -> ResourceHelper.getStringById(R.string.meeting_status_declined)
            else -> ResourceHelper.getStringById(R.string.meeting_status_waiting)
        }
    }
}
