/*
 * Fills a meeting card for an entry in the happening now list. The session id is converted to a
 * meeting id, and the Meeting is loaded from the Realm passed in. Its start time, its computed end
 * time and its name are then shown in the given timezone.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Meeting
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.DateHelper
import io.realm.Realm

class HappeningNowMeetingViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.textStartTime)
    lateinit var textStartTime: TextView

    @BindView(R.id.textEndTime)
    lateinit var textEndTime: TextView

    @BindView(R.id.textMeetingName)
    lateinit var textMeetingName: TextView

    @BindView(R.id.textMeetingNameHolder)
    lateinit var textMeetingNameHolder: TextView

    fun bindMeeting(realm: Realm, session: Session, timezone: String) {
        // The session only supplies the id. Everything displayed comes from the separate Meeting
        // record.
        val meetingId = MeetingHelper.toMeetingId(session.id)
        val meeting = RealmInteractorImpl.findById(realm, Meeting::class.java, meetingId)
        // The text fields are filled from a matching meeting, and cleared when none is found.
        if (meeting != null) {
            textStartTime.text = DateHelper.formatDate(meeting.startTime, "h:mm aaa", timezone)
            // The end time comes from MeetingHelper rather than from a stored field on the
            // meeting.
            textEndTime.text = DateHelper.formatDate(MeetingHelper.getEndTime(meeting), "h:mm aaa", timezone)
            textMeetingName.text = meeting.name
        } else {
            // Holders are recycled, so clearing the fields keeps a previous meeting's times and
            // name from staying on a card whose meeting is missing.
            textStartTime.text = ""
            textEndTime.text = ""
            textMeetingName.text = ""
        }
    }
}
