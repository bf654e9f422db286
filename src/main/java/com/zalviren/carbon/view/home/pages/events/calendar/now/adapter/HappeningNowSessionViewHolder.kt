/*
 * Fills a session card with start and end times in the event timezone, the name, and a progress
 * bar while the session is joining. It also sets the add icon's state and spoken description from
 * attendance, a row of tracks, and the live stream button. The track row has its own
 * NowTrackAdapter, created once in init. Because of that, each later bindSession only swaps the
 * row's items when the card is reused.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.widget.OverlapDecoration
import com.zalviren.carbon.view.home.pages.events.calendar.now.adapter.track.NowTrackAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.ViewUtils

class HappeningNowSessionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.textStartTime)
    lateinit var textStartTime: TextView

    @BindView(R.id.textEndTime)
    lateinit var textEndTime: TextView

    @BindView(R.id.textSessionName)
    lateinit var textSessionName: TextView

    @BindView(R.id.progressBarJoin)
    lateinit var progressBarJoin: ProgressBar

    @BindView(R.id.imageSessionAdd)
    lateinit var imageSessionAdd: ImageView

    @BindView(R.id.recyclerTrackList)
    lateinit var recyclerTrackList: RecyclerView

    @BindView(R.id.linearPlusTracks)
    lateinit var linearPlusTracks: LinearLayout

    @BindView(R.id.textPlusTracks)
    lateinit var textPlusTracks: TextView

    @BindView(R.id.textJoinLiveStream)
    lateinit var textJoinLiveStream: TextView

    private val trackAdapter: NowTrackAdapter

    /**
     * The base constructor must already have bound the views. Reading an unset lateinit field such
     * as recyclerTrackList would throw here.
     */
    init {
        recyclerTrackList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        trackAdapter = NowTrackAdapter()
        recyclerTrackList.adapter = trackAdapter
    }

    // Shows at most 8 tracks; the rest are summed up in the "plus" label
    private fun setTracks(list: ArrayList<Track>) {
        // The overlap decoration is added only on the first bind, so reusing the card never stacks
        // copies. Later binds just invalidate it so offsets are measured again for the new items.
        if (recyclerTrackList.itemDecorationCount == 0) {
            recyclerTrackList.addItemDecoration(OverlapDecoration())
        } else recyclerTrackList.invalidateItemDecorations()
        if (ListUtils.isNotEmpty(list)) {
            // The visible tracks go into a new list. With 11 tracks the first 8 are shown and the
            // label reads a count of 11 - 8 = 3.
            trackAdapter.setItems(ArrayList(ListUtils.subList(list, 0, 8)))
            recyclerTrackList.visibility = View.VISIBLE
            val size = list.size
            val hasMoreTracks = size > 8
            if (hasMoreTracks) {
                textPlusTracks.text = ResourceHelper.getFormattedString(R.string.plus_tracks_count, size - 8)
            }
            // The label text is set only when there are extra tracks. Otherwise the whole plus
            // section is hidden.
            ViewUtils.setVisible(linearPlusTracks, hasMoreTracks)
        } else {
            // INVISIBLE keeps the row's space in the layout. Emptying the adapter drops tracks
            // left over from the card's previous session.
            recyclerTrackList.visibility = View.INVISIBLE
            trackAdapter.setItems(ArrayList())
            ViewUtils.setVisible(linearPlusTracks, false)
        }
    }

    fun bindSession(session: Session, timezone: String, isSessionReminderEnabled: Boolean) {
        textStartTime.text = DateHelper.formatDate(session.startTime, "h:mm aaa", timezone)
        textEndTime.text = DateHelper.formatDate(session.endTime, "h:mm aaa", timezone)
        textSessionName.text = session.name
        progressBarJoin.visibility = if (session.isJoining()) View.VISIBLE else View.GONE
        // A session without sessionExchange counts as not attending.
        val isAttending = session.sessionExchange?.isAttending ?: false
        imageSessionAdd.isSelected = isAttending
        // The description switches with the selected state, so accessibility services announce
        // whether the session is already added.
        imageSessionAdd.contentDescription = ResourceHelper.getString(if (isAttending) R.string.content_description_attending else R.string.content_description_add_session)
        // The tracks are copied into a new ArrayList before they are passed on.
        setTracks(ArrayList(session.tracks))
        SessionHelper.bindLiveStreamButton(session, textJoinLiveStream)
    }
}
