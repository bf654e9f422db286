/*
 * Binds the shared meeting fields of a chat bubble. The views are looked up once per item view,
 * and bind refills them each time a message is shown. A message without a meeting shows its text
 * as the name and clears the time and place, so a recycled bubble does not keep the last meeting's
 * values. responseOf reads one user's answer from the message's action map.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting

import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.chatkit.Message
import com.zalviren.carbon.model.entity.Meeting
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper

/**
 * Fills the parts the meeting bubbles share: the bubble width, and the meeting's name, time and
 * place.
 */
class MeetingBubbleBinder(itemView: View) {

    private val container: View? = itemView.findViewById(R.id.container_meeting)
    private val textName: TextView? = itemView.findViewById(R.id.text_meeting_name)
    private val textTime: TextView? = itemView.findViewById(R.id.text_meeting_time)
    private val textLocation: TextView? = itemView.findViewById(R.id.text_meeting_location)

    init {
        // The width is set once per item view; assigning layoutParams back makes the view apply
        // the change.
        container?.layoutParams?.let {
            it.width = MeetingHelper.messageWidth
            container.layoutParams = it
        }
    }

    fun bind(message: Message) {
        val meeting: Meeting? = message.meeting
        if (meeting == null) {
            textName?.text = message.text
            textTime?.text = ""
            textLocation?.visibility = View.GONE
            return
        }
        textName?.text = meeting.name
        // The start shows day, date and time, but the end shows only a time of day, so a meeting
        // that ends on a later day shows no end date.
        textTime?.text = ResourceHelper.getStringById(R.string.meeting_time_range,
            DateHelper.formatDate(meeting.startTime, "EEE, MMM d, h:mm a"),
            DateHelper.formatDate(MeetingHelper.getEndTime(meeting), "h:mm a"))
        textLocation?.text = meeting.location
        // Hidden when the location is null or empty; the text is still set to it.
        textLocation?.visibility = if (meeting.location.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * responseOf gives null when the user has no entry or no result. The cast to Boolean? throws
     * if a stored value is not a Boolean.
     */
    companion object {

        /**
         * The answer the user gave to the proposal: true accepted, false declined, null none yet.
         */
        @JvmStatic
        fun responseOf(message: Message, userId: String): Boolean? =
            message.actionMap[userId]?.result?.get("meeting_response") as Boolean?
    }
}
