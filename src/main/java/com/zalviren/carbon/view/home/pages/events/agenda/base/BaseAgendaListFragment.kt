/*
 * Provides the shared agenda list screen: a recycler of sessions whose visible rows come from the
 * adapter's filter, which runs on lane, select-all and day settings. The Builder writes its
 * settings onto the fragment, createAdapter seeds the adapter with them, and later changes arrive
 * through setLaneList2 or setCurrentDay, both of which refilter. onViewCreated passes componentId
 * to the presenter, and results come back through setItems. Each setItems call reruns the filter,
 * whose callback switches between the empty and content states and picks the scroll position.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base

import android.os.Bundle
import android.view.View
import android.widget.Filter
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment
import com.drarerex.frame.model.Day
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.helper.MultiStateFrameLayout

abstract class BaseAgendaListFragment<BaseAgendaListViewType : BaseAgendaListView,
        BaseAgendaListPresenterType : BaseAgendaListPresenter<BaseAgendaListViewType>>
    : BaseSessionListFragment<AgendaAdapter, BaseAgendaListViewType, BaseAgendaListPresenterType>() {
    /**
     * Id of the component whose sessions are shown; onViewCreated sends it to the presenter as the
     * event id, and it stays 0 when the builder sets none.
     */
    protected var componentId: Long = 0

    @BindView(R.id.multi_state_agenda_list)
    lateinit var multiStateFrameLayoutAgendaList: MultiStateFrameLayout
    /**
     * Null unless the builder supplied one; AgendaListFragment fills it lazily and reuses it.
     */
    var subComponent: AgendaSubComponent? = null
    /**
     * These initial lane and filter settings are copied into the adapter only by createAdapter;
     * later changes must go through the adapter setters further down.
     */
    protected var laneTracks: java.util.ArrayList<Track> = ArrayList()
    protected var laneAvailableFlag = false
    protected var noLaneActiveFlag = false
    protected var selectAllFlag = false
    private var currentDay: com.drarerex.frame.model.Day? = null
    /**
     * Time the list was opened for (-1 for none). With fromNotification set, the first list shown
     * scrolls to the session running at that time instead of the top.
     */
    private var selectedTime: Long = -1L
    /**
     * One-shot switch: scrollToSelectedTime clears it once it finds a target, so later refreshes
     * scroll normally.
     */
    private var fromNotification = false
    override fun getLayoutResId() = R.layout.fragment_agenda_list

    /**
     * Gathers settings and writes them onto the instance in build, before the fragment has views;
     * values left unset keep the defaults below, such as componentId 0 and selectedTime -1.
     */
    abstract class Builder<BuilderType : BaseSessionListFragment.Builder<BuilderType, *>,
            FragmentType : BaseAgendaListFragment<*, *>> : BaseSessionListFragment.Builder<BuilderType, FragmentType>() {
        private var componentId: Long = 0
        private var subComponent: AgendaSubComponent? = null
        private var day: Day? = null
        private var noLaneActive = false
        private var selectAll = false
        private var laneAvailable = false
        private var laneList: ArrayList<Track> = ArrayList()
        private var selectedTime: Long = -1L
        private var fromNotification = false

        @Suppress("unused")
        fun withSubComponent(subComponent: AgendaSubComponent?): BuilderType {
            this.subComponent = subComponent
            // Cast back to the concrete builder type so that chained calls on subclass builders
            // keep their own methods.
            return this as BuilderType
        }

        @Suppress("unused")
        fun withComponentId(componentId: Long): BuilderType {
            this.componentId = componentId
            return this as BuilderType
        }

        @Suppress("unused")
        fun withNoLaneActive(noLaneActive: Boolean): BuilderType {
            this.noLaneActive = noLaneActive
            return this as BuilderType
        }

        @Suppress("unused")
        fun withSelectAll(selectAll: Boolean): BuilderType {
            this.selectAll = selectAll
            return this as BuilderType
        }

        @Suppress("unused")
        fun withLaneAvailable(laneAvailable: Boolean): BuilderType {
            this.laneAvailable = laneAvailable
            return this as BuilderType
        }

        @Suppress("unused")
        fun withDay(day: Day?): BuilderType {
            this.day = day
            return this as BuilderType
        }

        @Suppress("unused")
        fun withLaneList(laneList: ArrayList<Track>): BuilderType {
            this.laneList = laneList
            return this as BuilderType
        }

        fun withSelectedTime(selectedTime: Long): BuilderType {
            this.selectedTime = selectedTime
            return this as BuilderType
        }

        fun withFromNotification(fromNotification: Boolean): BuilderType {
            this.fromNotification = fromNotification
            return this as BuilderType
        }

        /**
         * super.build() must produce a BaseAgendaListFragment or the cast throws; the lane list is
         * assigned as the same ArrayList instance the caller passed in.
         */
        override fun build(): FragmentType {
            val fragment = super.build() as BaseAgendaListFragment<*, *>
            fragment.subComponent = subComponent
            fragment.currentDay = day
            fragment.componentId = componentId
            fragment.laneTracks = laneList
            fragment.laneAvailableFlag = laneAvailable
            fragment.noLaneActiveFlag = noLaneActive
            fragment.selectAllFlag = selectAll
            fragment.selectedTime = selectedTime
            fragment.fromNotification = fromNotification
            return fragment as FragmentType
        }
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? = multiStateFrameLayoutAgendaList.also {
        it.setNoDataIcon(-1)
    }

    /**
     * Appends componentId to the superclass's variables; its setter casts the incoming value to
     * Long, so a value of any other type throws ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        return super.createVariables().toMutableList().apply {
            add(
                VariableHolder(
                    componentId,
                    object : OnAsyncSetter<Any> {
                        override fun onResult(input: Any) {
                            componentId = input as Long
                        }
                    }
                )
            )
        }
    }

    /**
     * Handles taps that join a live stream: it reports telemetry first, then asks the presenter to
     * open the stream for the tapped session.
     */
    protected val itemClickListener =
            object : BaseRecyclerAdapter.ItemClickListener<Session> {
                override fun onItemClicked(item: Session) {
                    Logger.d(logTag, "onItemClicked: live stream item: $item")
                    telemetry.reportLiveStreamJoined(item)
                    presenter.openLiveStream(eventId, item)
                }
            }

    /**
     * Hands the click listeners and timezone to the adapter, then seeds its lane, select-all and
     * day state from the builder values; the last listener handles recording replays.
     */
    override fun createAdapter(): AgendaAdapter {
        return AgendaAdapter(
                agendaClickListener,
                sessionClickListener,
                resolveTimezone(),
                isRefreshPending,
                itemClickListener,
                object : BaseRecyclerAdapter.ItemClickListener<Session> {
                    override fun onItemClicked(item: Session) {
                        Logger.d(logTag, "onItemClicked: view recording item: $item")
                        telemetry.reportVideoReplay(item)

                        presenter.openRecording(eventId, item)
                    }
                }
        ).apply {
            setLaneAvailable(laneAvailableFlag)
            setNoLaneActive(noLaneActiveFlag)
            setSelectAllActive(selectAllFlag)
            setLaneList(laneTracks)
            setSelectedDay(currentDay)
        }
    }

    /**
     * Only this setter reruns the filter and scrolls to the top; the select-all and no-lane
     * setters below just update the adapter and take effect at the next filter pass.
     */
    fun setLaneList2(trackList: ArrayList<Track>) {
        adapter.setLaneList(trackList)
        refreshFilter()
    }

    fun setSelectAllActive2(selectAllActive: Boolean) {
        adapter.setSelectAllActive(selectAllActive)
    }

    fun setNoLaneActive2(noLaneActive: Boolean) {
        adapter.setNoLaneActive(noLaneActive)
    }

    fun isLaneAvailable2() = adapter.isLaneAvailable

    fun isNoLaneActive2() = adapter.isNoLaneActive

    fun isSelectAllActive2() = adapter.isSelectAllActive

    /**
     * Every new list is refiltered, and shouldScrollToTop decides whether the view jumps to the
     * top when no selected time applies.
     */
    @Synchronized
    override fun setItems(baseItemList: ArrayList<Session>) {
        super.setItems(baseItemList)
        applyFilter(shouldScrollToTop())
    }

    /**
     * Apply filter.
     */
    @Synchronized
    protected fun applyFilter(scrollToTop: Boolean) {
        // The constraint string is empty, so the visible rows depend only on the adapter's own
        // lane and day state. A selected-time scroll takes precedence over scrollToTop, and any
        // exception is logged as a breadcrumb instead of propagating.
        adapter.filter.filter(
                "",
                Filter.FilterListener {
                    try {
                        // The adapter's row count after filtering decides between the empty and
                        // content states; the callback's count is only logged.
                        val size = adapter.itemCount
                        Logger.d(logTag, "onFilterComplete() called with: size = [$size] count = [$it]")
                        if (size <= 0) {
                            showEmptyState()
                        } else {
                            showContent()
                            if (scrollToSelectedTime()) {
                                Logger.d(logTag, "onFilterComplete: scrolled to the selected time")
                            } else if (scrollToTop) {
                                scrollToTop()
                            }
                        }
                    } catch (e: Exception) {
                        BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e)
                    }
                }
        )
    }

    fun setCurrentDay(currentDay: com.drarerex.frame.model.Day) {
        this.currentDay = currentDay
        // Turns day filtering on before setting the day, then refilters with a scroll to the top,
        // so the list shows only that day's sessions, starting from the first.
        adapter.setDayFilterActive(true)
        adapter.setSelectedDay(currentDay)
        refreshFilter()
    }

    /**
     * Scrolls once to the first session still running at selectedTime, keeping its date header
     * in view. Returns false when there is nothing to scroll to.
     */
    private fun scrollToSelectedTime(): Boolean {
        // Needs both a notification origin and a positive time, so the default of -1 never
        // triggers a scroll.
        if (!fromNotification || selectedTime <= 0) return false
        val sessions = adapter.getItemList()
        // Example: for rows [header, A ending 9:00, B ending 11:00] and a selectedTime of 10:00, B
        // at index 2 is the first match; row 1 is not a header, so the scroll goes to 2. For
        // [header, B], B is at 1, so the scroll goes to the header at 0.
        val position = sessions.indexOfFirst {
            it.listItemType != SessionHelper.LIST_TYPE_HEADER && it.endTime > selectedTime
        }
        if (position < 0) return false
        // Cleared before the layout manager check, so the scroll is never tried again even when
        // the cast fails.
        fromNotification = false
        val layoutManager = recyclerViewSessionList.layoutManager as? LinearLayoutManager ?: return false
        val headerAbove = position > 0 && sessions[position - 1].listItemType == SessionHelper.LIST_TYPE_HEADER
        layoutManager.scrollToPositionWithOffset(if (headerAbove) position - 1 else position, 0)
        return true
    }

    /**
     * Refresh filter.
     */
    @Synchronized
    protected fun refreshFilter() {
        applyFilter(true)
    }

    /**
     * Starts loading once the views exist by passing componentId and the resolved timezone to the
     * presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setEventAndTimezone(componentId, resolveTimezone())
    }

    /**
     * Returns true when a reload is requested: always when reload is set, or when the adapter
     * holds the session with a start time that differs from the update. Otherwise, and after an
     * exception, the superclass updates the item with reload false. Each reload goes through
     * presenter.loadSessions, which waits debounceMillis before fetching.
     */
    @Synchronized
    override fun updateItem(session: Session, reload: Boolean): Boolean {
        try {
            if (reload) {
                presenter.loadSessions()
                return true
            } else {
                val updatedItemList = adapter.getItemList()
                val itemIndex = ListUtils.indexOf(updatedItemList, session)
                if (itemIndex != -1 &&
                        (updatedItemList[itemIndex] as Session).startTime != session.startTime) {
                    presenter.loadSessions()
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.e(logTag, "updateItem: ", e)
        }
        return super.updateItem(session, false)
    }

    /**
     * Returns a copy, so callers can change it without touching the adapter's rows, while
     * adapterLaneList returns the adapter's own list.
     */
    val sessions: ArrayList<Session>
        get() = ArrayList(adapter.getItemList())
    val adapterLaneList: java.util.ArrayList<Track>
        get() = adapter.laneList
}
