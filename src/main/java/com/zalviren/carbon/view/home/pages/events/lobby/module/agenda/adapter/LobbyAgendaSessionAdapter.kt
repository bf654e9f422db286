/*
 * Feeds a lobby agenda list that mixes time-header rows with session rows, choosing the layout
 * from each item's listItemType. Session rows get four click listeners wired once when the holder
 * is created, and are bound with the adapter's timezone. Header rows show the start time in that
 * timezone and, when the your-time setting is on, the viewer's local time as well. The your-time
 * setting is read from the default Realm only at construction, so a change to it shows only in a
 * newly created adapter.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import io.realm.Realm

class LobbyAgendaSessionAdapter(
    private val timezone: String?,
    private val sessionClickListener: BaseRecyclerAdapter.ItemClickListener<Session>,
    private val liveStreamClickListener: BaseRecyclerAdapter.ItemClickListener<Session>,
    private val viewRecordingClickListener: BaseRecyclerAdapter.ItemClickListener<Session>,
    private val addClickListener: BaseRecyclerAdapter.ItemClickListener<Session>
) : BaseLobbyChildListAdapter<Session>() {
    /**
     * Property initializers run in declaration order before init, so this instance is still open
     * when yourTimeEnabled is read below; init then closes it, and the adapter keeps no Realm open
     * afterwards.
     */
    private val realm: Realm = Realm.getDefaultInstance()

    // Whether the viewer's own time is shown next to the event time
    private var yourTimeEnabled: Boolean = EventHelper.isYourTimeEnabled(realm)

    init {
        realm.close()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseLobbyChildListViewHolder<Session> {
        val holder: BaseLobbyChildListViewHolder<Session>

        // Type 2 marks a session row and every other listItemType value gets the header layout, so
        // onBindViewHolder must test the same value.
        if (viewType == 2) {
            val view = inflateHolderView(parent, R.layout.view_lobby_session_item)
            val sessionViewHolder = LobbyAgendaSessionViewHolder(view).apply {
                // Listeners are attached once per created holder, not on every bind, for the whole
                // row, the live-stream and recording frames, and the add icon.
                ListUtils.setItemClickListener(itemView, this, sessionClickListener, items)
                ListUtils.setItemClickListener(
                    frameJoinLiveStream, this, liveStreamClickListener,
                    items
                )
                ListUtils.setItemClickListener(
                    frameViewRecording, this, viewRecordingClickListener,
                    items
                )
                ListUtils.setItemClickListener(imageSessionAdd, this, addClickListener, items)
            }
            holder = sessionViewHolder
        } else {
            val view = inflateHolderView(parent, R.layout.view_lobby_session_header_item)
            val headerViewHolder = LobbyAgendaSessionHeaderViewHolder(view)
            holder = headerViewHolder
        }

        return holder
    }

    override fun onBindViewHolder(holder: BaseLobbyChildListViewHolder<Session>, position: Int) {
        val session = getItem(position)
        if (session != null) {
            // The cast holds because getItemViewType returns this same listItemType, which sent
            // type 2 items to a LobbyAgendaSessionViewHolder.
            if (session.listItemType == 2) {
                (holder as LobbyAgendaSessionViewHolder)
                    .bindWithTimezone(session, timezone)
            } else if (holder is LobbyAgendaSessionHeaderViewHolder) {
                val adapterHolder = holder
                val startTime = session.startTime

                // Example: a header formats as 9:00 AM in the event timezone; if the viewer's
                // local formatting also yields 9:00 AM, the strings match and the your-time row is
                // hidden.
                val eventDateTimezoneAdjusted = DateHelper.toZonedDateTime(startTime, timezone)
                val startTimeString = DateHelper.formatDateTime(eventDateTimezoneAdjusted, "h:mm aaa")
                adapterHolder.textStartTime.text = startTimeString
                if (yourTimeEnabled) {
                    val normalDate = DateHelper.toLocalDateTime(startTime)
                    val yourTimeString = DateHelper.formatYourTime(normalDate, eventDateTimezoneAdjusted, "h:mm aaa")

                    // Only show 'Your Time' if it *is* different from Event Time
                    if (startTimeString != yourTimeString) {
                        adapterHolder.textYourTime.text = yourTimeString
                        adapterHolder.holderYourTime.visibility = View.VISIBLE
                    } else {
                        adapterHolder.holderYourTime.visibility = View.GONE
                    }
                } else {
                    adapterHolder.holderYourTime.visibility = View.GONE
                }
            }
        } else {
            Logger.d(TAG, "onBindViewHolder(): session is null at position: $position")
        }
    }

    /**
     * Indexes items directly, so the position must be in range; the result is the viewType that
     * onCreateHolder switches on.
     */
    override fun getItemViewType(position: Int) = items[position].listItemType
}
