package com.zalviren.carbon.view.home.pages.events.agenda.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionViewHolder
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import io.realm.Realm
import java.time.Instant
import java.time.ZoneId

/**
 * Agenda list: date headers and session rows. Besides the text filter of its base it filters by
 * day (when a day is selected) and by lane: with "select all" off, only sessions in one of the
 * selected lanes remain, and sessions without a lane only when the no-lane entry is selected.
 * Headers that are left without sessions are dropped.
 */
open class AgendaAdapter @JvmOverloads constructor(
    agendaClickListener: BaseRecyclerAdapter.ItemClickListener<Session>?,
    addClickListener: BaseRecyclerAdapter.ItemClickListener<Session>?,
    timezone: String,
    sessionReminderEnabled: Boolean,
    private val liveStreamClickListener: BaseRecyclerAdapter.ItemClickListener<Session>?,
    private val viewRecordingClickListener: BaseRecyclerAdapter.ItemClickListener<Session>? = null
) : SessionAdapter(agendaClickListener, addClickListener, timezone, sessionReminderEnabled),
    LaneFilterAdapterCallback<Session, Track> {

    private val selectedLanes = ArrayList<Track>()
    private var laneAvailable = false
    private var noLaneActive = false
    private var selectAllActive = true
    private var headersVisible = true
    private var footersVisible = true
    private var dayFilterActive = false
    private var selectedDay: Day? = null
    private var realm: Realm? = null

    /** Number of session rows (headers not counted) the last filter run left. */
    var filteredCount: Int = 0
        private set

    /** Every session handed to the adapter, whatever the filters hide. */
    val wholeItemList: ArrayList<Session>
        get() = ArrayList(sourceItems)

    // Made on first use: a Filter needs a looper, and the lane filter builds its adapter off the main thread.
    private val agendaFilter: Filter by lazy { createAgendaFilter() }

    private fun createAgendaFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filtered = filterSessions(synchronized(sourceItems) { ArrayList(sourceItems) })
            return FilterResults().apply {
                values = filtered
                count = filtered.count { it.listItemType != SessionHelper.LIST_TYPE_HEADER }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            val filtered = results.values as? ArrayList<Session> ?: ArrayList()
            items.clear()
            items.addAll(filtered)
            filteredCount = results.count
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = agendaFilter

    // region filter state

    override fun getLaneList(): ArrayList<Track> = selectedLanes

    /**
     * Keeps the selected lanes of the list (those not marked as deselected).
     */
    override fun setLaneList(laneList: ArrayList<Track>?) {
        selectedLanes.clear()
        laneList?.forEach { track ->
            if (!track.isNotSelected) {
                selectedLanes.add(track)
            }
        }
    }

    override fun isLaneAvailable(): Boolean = laneAvailable

    override fun setLaneAvailable(laneAvailable: Boolean) {
        this.laneAvailable = laneAvailable
    }

    override fun isNoLaneActive(): Boolean = noLaneActive

    override fun setNoLaneActive(noLaneActive: Boolean) {
        this.noLaneActive = noLaneActive
    }

    override fun isSelectAllActive(): Boolean = selectAllActive

    override fun setSelectAllActive(selectAllActive: Boolean) {
        this.selectAllActive = selectAllActive
    }

    /**
     * With every lane selected all sessions pass. Otherwise a session passes when one of its lanes
     * is selected; a session without lanes passes when the no-lane entry is selected.
     */
    override fun checkLaneCondition(item: Session): Boolean {
        if (selectAllActive) return true
        val tracks = item.tracks
        if (ListUtils.isEmpty(tracks)) {
            return noLaneActive || selectedLanes.any { it.isNoLane }
        }
        return tracks.any { selectedLanes.contains(it) }
    }

    fun setHeadersVisible(headersVisible: Boolean) {
        this.headersVisible = headersVisible
    }

    /**
     * Footer rows close a list section; the filter popup's counting adapter turns them off along
     * with the headers.
     */
    fun setFootersVisible(footersVisible: Boolean) {
        this.footersVisible = footersVisible
    }

    fun isFootersVisible(): Boolean = footersVisible

    fun setSelectedDay(selectedDay: Day?) {
        this.selectedDay = selectedDay
    }

    fun setDayFilterActive(dayFilterActive: Boolean) {
        this.dayFilterActive = dayFilterActive
    }

    private fun filterSessions(sessions: ArrayList<Session>): ArrayList<Session> {
        val day = selectedDay?.let { CalendarHelper.toLocalDate(it) }
        val zone = zoneOf(timezone)
        val kept = ArrayList<Session>()
        var pendingHeader: Session? = null
        for (session in sessions) {
            if (session.listItemType == SessionHelper.LIST_TYPE_HEADER) {
                pendingHeader = session
                continue
            }
            if (dayFilterActive && day != null &&
                Instant.ofEpochMilli(session.startTime).atZone(zone).toLocalDate() != day
            ) {
                continue
            }
            if (!checkLaneCondition(session)) {
                continue
            }
            // A header is shown only above a session that is kept.
            if (pendingHeader != null) {
                if (headersVisible) {
                    kept.add(pendingHeader)
                }
                pendingHeader = null
            }
            kept.add(session)
        }
        return kept
    }

    private fun zoneOf(timezone: String): ZoneId = try {
        ZoneId.of(timezone)
    } catch (e: Exception) {
        ZoneId.systemDefault()
    }

    // endregion

    // region items

    /**
     * All sessions are replaced; they are shown once the next filter run has passed them.
     */
    fun setSessions(sessions: ArrayList<Session>) {
        updateList(sessions)
    }

    /**
     * A new list replaces the old one; subclasses react to list changes here.
     */
    open fun updateList(list: ArrayList<Session>?) {
        setData(list ?: ArrayList())
    }

    override fun setItems(list: ArrayList<Session>) {
        updateList(list)
    }

    override fun getItemList(): ArrayList<Session> = items

    fun addItem(session: Session, position: Int) {
        insertItem(session, position)
    }

    /** Number of rows shown now, headers included. */
    fun getDataSize(): Int = items.size

    // endregion

    // region accessors for subclasses

    /** The adapter's own store instance, opened on first use and closed with the adapter. */
    protected fun currentRealm(): Realm {
        return realm ?: Realm.getDefaultInstance().also { realm = it }
    }

    protected fun eventTimezone(): String = timezone

    protected fun sessionReminderEnabled(): Boolean = isSessionReminderEnabled

    protected fun sessionClickListener(): BaseRecyclerAdapter.ItemClickListener<Session>? = itemClickListener

    protected fun addClickListener(): BaseRecyclerAdapter.ItemClickListener<Session>? = addClickListener

    protected fun liveStreamClickListener(): BaseRecyclerAdapter.ItemClickListener<Session>? = liveStreamClickListener

    override fun onDetach() {
        super.onDetach()
        RealmInteractorImpl.closeRealm(realm)
        realm = null
    }

    // endregion

    // region view holders

    override fun getItemViewType(position: Int): Int {
        return items[position].listItemType
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Header rows show the day; with "your time" on (the event runs in another timezone than the
     * device) they also show the day on the device. Every other row is a session row.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        if (viewType == SessionHelper.LIST_TYPE_HEADER) {
            return if (EventHelper.isYourTimeEnabled()) {
                VirtualHeaderViewHolder(inflateHolderView(parent, R.layout.item_header_your_time))
            } else {
                HeaderViewHolder(inflateHolderView(parent, R.layout.I1))
            }
        }
        val holder = super.createHolder(parent, viewType) as SessionViewHolder
        ListUtils.setItemClickListener(holder.textJoinLiveStream, holder, liveStreamClickListener, items)
        ListUtils.setItemClickListener(holder.textViewRecording, holder, viewRecordingClickListener, items)
        return holder
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val session = items[position]
        when (viewHolder) {
            is VirtualHeaderViewHolder -> {
                val eventDate = DateHelper.formatDate(session.startTime, HEADER_DATE_FORMAT, timezone)
                val deviceDate = DateHelper.formatDate(session.startTime, HEADER_DATE_FORMAT, DateHelper.getCurrentTimeZoneId())
                viewHolder.textHeader.text = eventDate
                viewHolder.textYourTime.text = deviceDate
                viewHolder.holderYourTime.visibility = if (eventDate != deviceDate) View.VISIBLE else View.GONE
            }
            is HeaderViewHolder -> {
                viewHolder.textHeader.text = DateHelper.formatDate(session.startTime, HEADER_DATE_FORMAT, timezone)
            }
            is SessionViewHolder -> {
                super.onBindViewHolder(viewHolder, position)
                val streamShown = session.isStreamEnabled &&
                    SessionHelper.bindStreamButtons(session, viewHolder.textJoinLiveStream, viewHolder.textViewRecording)
                if (!streamShown) {
                    viewHolder.textJoinLiveStream.visibility = View.GONE
                    viewHolder.textViewRecording.visibility = View.GONE
                }
            }
            else -> super.onBindViewHolder(viewHolder, position)
        }
    }

    // endregion

    companion object {
        private const val HEADER_DATE_FORMAT = "EEEE, MMMM d"
    }
}
