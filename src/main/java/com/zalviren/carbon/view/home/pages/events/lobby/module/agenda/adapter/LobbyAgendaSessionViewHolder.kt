/*
 * Binds one session row of the lobby agenda: track chips, lead speaker, stream buttons, attend
 * toggle and a past-or-upcoming background, plus the name, times and overview text through
 * bindWithTimezone. bind covers everything that does not depend on the timezone, and
 * bindWithTimezone runs it before filling the timezone-dependent fields, which is the path
 * LobbyAgendaSessionAdapter uses. The adapter attaches its click listeners directly to the row,
 * the two stream frames and the add icon bound here.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.MiniSpeaker
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter.tag.LobbyAgendaSessionTrackAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

open class LobbyAgendaSessionViewHolder(itemView: View) : BaseLobbyChildListViewHolder<Session>(itemView) {
    // Session View Binding
    @BindView(R.id.linear_lobby_session)
    lateinit var linearLobbySession: LinearLayout

    @BindView(R.id.text_session_name)
    lateinit var textSessionName: TextView

    @BindView(R.id.text_session_info)
    lateinit var textSessionInfo: TextView

    /**
     * Serves as the attend toggle: its selected state and content description follow
     * sessionExchange.isAttending, and it is hidden while a join is in progress.
     */
    @BindView(R.id.image_session_add)
    lateinit var imageSessionAdd: ImageView

    @BindView(R.id.progress_bar_join)
    lateinit var progressBarJoin: ProgressBar

    @BindView(R.id.constraint_tracks)
    lateinit var constraintTracks: ConstraintLayout

    @BindView(R.id.recycler_tracks)
    lateinit var recyclerTracks: RecyclerView

    @BindView(R.id.frame_tracks_more)
    lateinit var frameTracksMore: FrameLayout

    @BindView(R.id.linear_speaker)
    lateinit var linearSpeaker: LinearLayout

    @BindView(R.id.text_speaker_name)
    lateinit var textSpeakerName: TextView

    @BindView(R.id.frame_speakers_more)
    lateinit var frameSpeakersMore: FrameLayout

    @BindView(R.id.image_speaker)
    lateinit var imageSpeaker: ImageView

    @BindView(R.id.text_start_time)
    lateinit var textStartTime: TextView

    @BindView(R.id.text_end_time)
    lateinit var textEndTime: TextView

    @BindView(R.id.linear_stream_buttons)
    lateinit var linearStreamButtons: LinearLayout

    @BindView(R.id.frame_join_live_stream)
    lateinit var frameJoinLiveStream: FrameLayout

    @BindView(R.id.frame_view_recording)
    lateinit var frameViewRecording: FrameLayout

    override fun bind(session: Session?) {
        if (session != null) {
            setupTrackList(session)

            val speakerList = session.miniSpeakers
            bindSpeakers(speakerList)

            // SessionHelper sets up both stream frames, and its Boolean result decides whether the
            // whole button row is shown.
            val showStreaming = SessionHelper.bindStreamButtons(session, frameJoinLiveStream, frameViewRecording)
            linearStreamButtons.visibility = if (showStreaming) View.VISIBLE else View.GONE

            // While joining, the spinner replaces the add icon; INVISIBLE rather than GONE keeps
            // the icon's space so the row does not shift.
            if (session.isJoining) {
                progressBarJoin.visibility = View.VISIBLE
                imageSessionAdd.visibility = View.INVISIBLE
            } else {
                progressBarJoin.visibility = View.INVISIBLE
                imageSessionAdd.visibility = View.VISIBLE
            }
            // A missing sessionExchange counts as not attending, so the icon shows the add state
            // and the add description.
            val isAttending = session.sessionExchange?.isAttending ?: false
            imageSessionAdd.isSelected = isAttending
            imageSessionAdd.contentDescription = ResourceHelper.getString(
                if (isAttending) R.string.content_description_session_remove else R.string.content_description_session_add
            )

            val endTime = session.endTime
            // A session whose end time is before ChatHelper's current time gets the past
            // background; any other session gets the normal one.
            if (endTime < ChatHelper.getCurrentTime()) {
                linearLobbySession.background = ResourceHelper.getDrawable(R.drawable.bg_lobby_session_past)
            } else {
                linearLobbySession.background = ResourceHelper.getDrawable(R.drawable.bg_lobby_session)
            }
        } else {
            Logger.d(TAG, "LobbyItemViewHolder.onBind() called with null item.")
        }
    }

    fun bindWithTimezone(
        session: Session?,
        timezone: String?
    ) {
        // bind logs and skips a null session and bindSessionInfo does nothing for null, so a null
        // item leaves the previous contents in place.
        bind(session)
        bindSessionInfo(session, timezone)
    }

    private fun bindSessionInfo(
        session: Session?,
        timezone: String?
    ) {
        session?.let {
            textSessionName.text = it.name

            val startTime = it.startTime
            // Both times are formatted with the timezone passed in from the adapter.
            val startTimeDateString = DateHelper.formatDate(startTime, "h:mm aaa", timezone)
            textStartTime.text = startTimeDateString

            val endTime = it.endTime
            val endTimeDateString = DateHelper.formatDate(endTime, "h:mm aaa", timezone)
            textEndTime.text = endTimeDateString

            val sessionInfoString = TextUtilsFrame.toDisplayText(it.overview).toString()
            // The overview is converted to display text first, so one whose display text is empty
            // hides the info line instead of showing it blank.
            if (TextUtilsFrame.isNotEmpty(sessionInfoString)) {
                textSessionInfo.visibility = View.VISIBLE
                textSessionInfo.text = sessionInfoString
            } else {
                textSessionInfo.visibility = View.GONE
            }
        }
    }

    private fun setupTrackList(session: Session) {
        val trackList = session.tracks
        if (ListUtils.isNotEmpty(trackList)) {
            constraintTracks.visibility = View.VISIBLE
            // A new layout manager and adapter are created on every bind, so a recycled holder
            // never reuses a previous session's track list.
            recyclerTracks.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            val trackListAdapter = LobbyAgendaSessionTrackAdapter()
            val displayCount = 3
            // Example: five tracks with orderValues 4, 1, 3, 2, 5 show those ordered 1, 2, 3, and
            // since 5 > 3 the more indicator appears; exactly three tracks hide it.
            val displayList = trackList.sortedBy { it.orderValue }.take(displayCount)
            trackListAdapter.setItems(ArrayList(displayList))
            recyclerTracks.adapter = trackListAdapter

            val trackCount = ListUtils.getSize(trackList)
            if (trackCount > displayCount) {
                frameTracksMore.visibility = View.VISIBLE
            } else {
                frameTracksMore.visibility = View.GONE
            }
        } else {
            constraintTracks.visibility = View.GONE
        }
    }

    fun bindSpeakers(speakerList: List<MiniSpeaker>) {
        // The speaker with the lowest orderValue is shown; an empty list yields null and hides the
        // whole speaker block.
        val firstSpeaker = speakerList.minByOrNull { it.orderValue }

        if (firstSpeaker != null) {
            textSpeakerName.text = firstSpeaker.name

            val imageUrl = firstSpeaker.pictureUrl
            // Passes a placeholder request option alongside GlideProvider's default options.
            GlideProvider.loadImage(
                imageSpeaker.context, imageUrl, imageSpeaker,
                RequestOptions.placeholderOf(R.drawable.placeholder_speaker), GlideProvider.getDefaultOptions()
            )

            linearSpeaker.visibility = View.VISIBLE
            // Example: two speakers show the lower-ordered name and the more indicator; a single
            // speaker hides it.
            if (speakerList.size > 1) {
                frameSpeakersMore.visibility = View.VISIBLE
            } else {
                frameSpeakersMore.visibility = View.GONE
            }
        } else {
            linearSpeaker.visibility = View.GONE
        }
    }
}
