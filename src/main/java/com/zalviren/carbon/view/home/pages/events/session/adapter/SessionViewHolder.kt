/*
 * Fills one session row with the date and times formatted in a given timezone, the name, join
 * progress, attendee count, room, track tags and the add and reminder icons. Track tags go in a
 * horizontal nested list whose adapter is made once per holder and refilled on each bind.
 * bindSession derives the reminder flag from the session's component, while
 * bindSessionWithReminder takes it from the caller, and both end in bindSessionDetails. That
 * method clears text or hides views where data is absent, so a recycled row does not keep the
 * previous session's attendees, room, tags or reminder.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.ViewUtils

/**
 * View holder for a session in a list
 */
class SessionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    /**
     * Made once in init and reused across binds; bindTags only swaps its items.
     */
    private val tagAdapter: TagAdapter<Track>

    @BindView(R2.id.imageReminder)
    lateinit var imageReminder: ImageView

    @BindView(R2.id.imageSessionAdd)
    lateinit var imageSessionAdd: ImageView

    @BindView(R2.id.linearAttendeeCount)
    lateinit var linearAttendeeCount: LinearLayout

    @BindView(R2.id.linearRoom)
    lateinit var linearRoom: LinearLayout

    @BindView(R2.id.progressBarJoin)
    lateinit var progressBarJoin: ProgressBar

    @BindView(R2.id.recyclerTrackList)
    lateinit var recyclerTrackList: RecyclerView

    @BindView(R2.id.textAtendeeCount)
    lateinit var textAtendeeCount: TextView

    @BindView(R2.id.textDate)
    lateinit var textDate: TextView

    @BindView(R2.id.textEndTime)
    lateinit var textEndTime: TextView

    @BindView(R2.id.textJoinLiveStream)
    lateinit var textJoinLiveStream: TextView

    @BindView(R2.id.textNotification)
    lateinit var textNotification: TextView

    @BindView(R2.id.textRoomName)
    lateinit var textRoomName: TextView

    @BindView(R2.id.textSessionName)
    lateinit var textSessionName: TextView

    @BindView(R2.id.textStartTime)
    lateinit var textStartTime: TextView

    @BindView(R2.id.textViewRecording)
    lateinit var textViewRecording: TextView

    // Tag View
    @BindView(R2.id.viewTagVirtual)
    lateinit var viewTagVirtual: View

    /**
     * The base constructor runs before this block, so recyclerTrackList must already be bound by
     * then, or reading it throws for an uninitialized lateinit.
     */
    init {
        tagAdapter = TagAdapter()
        val context = itemView.getContext()
        recyclerTrackList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        recyclerTrackList.setAdapter(tagAdapter)
    }

    /**
     * Bind display the Tags available for the object
     *
     * @param objectTags list
     */
    private fun bindTags(objectTags: List<Track>) {
        // Tags are copied into a new ArrayList so the adapter does not share the session's list.
        // An empty list hides the strip and also empties the adapter, so a recycled row drops old
        // tags.
        if (ListUtils.isNotEmpty(objectTags)) {
            tagAdapter.setItems(ArrayList<Track>(objectTags))
            recyclerTrackList.setVisibility(View.VISIBLE)
        } else {
            recyclerTrackList.setVisibility(View.GONE)
            tagAdapter.setItems(ArrayList<Track>())
        }
    }

    /**
     * Display session details
     *
     * @param session
     * @param timezone
     */
    fun bindSession(session: Session, timezone: String?) {
        val component = session.component
        // The reminder flag is false whenever the session has no component.
        bindSessionDetails(session, timezone, component, component != null && component.isSessionReminderEnabled)
    }

    fun bindSessionDetails(session: Session, timezone: String?, component: Component?, reminderEnabled: Boolean) {
        // session time
        textDate.setText(DateHelper.formatDate(session.startTime, "MMM d, yyyy", timezone))
        textStartTime.setText(DateHelper.formatDate(session.startTime, "h:mm aaa", timezone))
        textEndTime.setText(DateHelper.formatDate(session.endTime, "h:mm aaa", timezone))
        // session name
        textSessionName.setText(session.name)
        // session join progress bar
        progressBarJoin.setVisibility(if (session.isJoining) View.VISIBLE else View.GONE)
        // session attendees
        val sessionLimited = session.isSessionLimited
        val sessionAttendeeCount = session.attendeeCount
        // For example, an unlimited session with 0 attendees hides the count, while a limited one
        // shows it even at 0.
        val showAttenderCount = sessionAttendeeCount > 0 || sessionLimited

        //Check if the component shows participants on the agenda
        if (component != null && !component.isShowParticipantsOnAgenda || !showAttenderCount) {
            linearAttendeeCount.setVisibility(View.GONE)
            textAtendeeCount.setText("")
        } else {
            val sessionCapacity = session.capacity
            val textAttendee: String =
                if (sessionLimited) ResourceHelper.getFormattedString(R.string.session_attendee_capacity, sessionAttendeeCount, sessionCapacity) else sessionAttendeeCount.toString()
            textAtendeeCount.setText(textAttendee)
            // For example, a limited session with capacity 50 turns red at 50 attendees, while 49
            // keeps the normal color. Unlimited sessions never turn red.
            val attendeesTextColor = if (sessionLimited && sessionAttendeeCount >= sessionCapacity) Color.RED else ResourceHelper.getColor(R.color.session_attendee_count)
            textAtendeeCount.setTextColor(attendeesTextColor)
            linearAttendeeCount.setVisibility(View.VISIBLE)
        }
        // session room
        val region = session.region
        // With no region the room row is hidden and its text cleared, so no earlier room name
        // remains.
        if (region != null) {
            textRoomName.setText(region.name)
            linearRoom.setVisibility(View.VISIBLE)
        } else {
            linearRoom.setVisibility(View.GONE)
            textRoomName.setText("")
        }
        // session tags
        val tags = session.tracks
        bindTags(tags)

        //update session add button state
        val sessionExchange = session.sessionExchange
        // A missing sessionExchange counts as not attending, which leaves the add icon unselected
        // with the "add" description.
        val isAttending = sessionExchange != null && sessionExchange.isAttending
        imageSessionAdd.setSelected(isAttending)
        val contentDescription = if (isAttending) ResourceHelper.getString(R.string.content_description_session_added) else ResourceHelper.getString(R.string.content_description_session_add)
        imageSessionAdd.setContentDescription(contentDescription)
        // Attendance and the reminder flag both feed the icon choice, so the same session can show
        // different icons depending on which bind method was used.
        val reminderIcon = ReminderHelper.getReminderIcon(session, isAttending, reminderEnabled)
        // A result of -1 from ReminderHelper means no icon, so the reminder view is hidden.
        if (reminderIcon != -1) {
             imageReminder.setImageResource(reminderIcon)
              imageReminder.setVisibility(View.VISIBLE)
        } else {
             imageReminder.setVisibility(View.GONE)
        }
    }

    /**
     * Unlike bindSession, the caller's flag is used as-is, even when the session has no component.
     */
    fun bindSessionWithReminder(session: Session, timezone: String?, reminderEnabled: Boolean) {
        bindSessionDetails(session, timezone, session.component, reminderEnabled)
    }

    /**
     * Enable or disable date display
     *
     * @param isDateEnabled if display the date or not
     */
    fun setDateEnabled(isDateEnabled: Boolean) {
        // Only visibility changes here; bindSessionDetails still writes the date text on each
        // bind.
        ViewUtils.setVisible(textDate, isDateEnabled)
    }
}
