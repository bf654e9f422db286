/*
 * Hosts a horizontal date strip above one agenda list fragment, either the personal agenda or the
 * full agenda, chosen by the agendaState string. The Builder sets plain fields right after the
 * base build, and initVariables injects the presenter through an agenda sub-component that is
 * either taken from the Builder or derived lazily from the event landing's shared component.
 * createFilterCompletable creates and shows the list fragment only when its Completable is
 * subscribed, and until then the getters and setters that forward to the active list fall back to
 * defaults or do nothing. Clicking a date applies the day here and posts it through the presenter,
 * whose handler calls back into setCurrentDay with update set to true.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.zalviren.carbon.view.home.pages.events.agenda.eventIdOfComponent
import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.FilterHelper
import com.zalviren.carbon.provider.widget.HorizontalDateView
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.CompletableSubject
import javax.inject.Inject

class DayAgendaFragment : BaseFragment<DayAgendaFragmentView, DayAgendaFragmentPresenter>(), DayAgendaFragmentView {
    @Inject
    lateinit var presenterDayAgenda: DayAgendaFragmentPresenter
    /**
     * Stays null unless the Builder supplied one; in that case getAgendaSubComponent builds it
     * from the landing component on first use.
     */
    private var agendaSubComponent: AgendaSubComponent? = null
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * Both list references stay null until createFilterCompletable is subscribed, and each later
     * subscription replaces the matching one with a new instance.
     */
    private var myAgendaFragment: MyAgendaListFragment? = null
    private var allAgendaFragment: AgendaListFragment? = null

    @BindView(R.id.horizontal_date_view)
    lateinit var horizontalDateView: HorizontalDateView

    private var timezone: String = ""
    /**
     * Null at first, so the first setCurrentDay call always passes the inequality check.
     */
    private var currentDay: Day? = null
    private var trackId: Long = -1
    private var selectedTime: Long = -1L
    private var completableSubject: CompletableSubject? = null

    /**
     * Only the exact value "MY_AGENDA" selects the personal list; "AGENDA" and any other string
     * select the full list.
     */
    private var agendaState: String = "AGENDA"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_day_agenda
    }

    /**
     * createPresenter returns the injected presenterDayAgenda, so this injection has to run before
     * the presenter is requested, or the lateinit field throws.
     */
    override fun initVariables() {
        super.initVariables()
        getAgendaSubComponent().injectDayAgendaFragment(this)
    }

    protected override fun getMvpView(): DayAgendaFragmentView {
        return this
    }

    protected override fun createPresenter(): DayAgendaFragmentPresenter {
        return presenterDayAgenda
    }

    @Synchronized
    private fun getEventLandingSubComponent(): EventLandingSubComponent {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getSharedSubComponent()
        }
        return eventLandingSubComponent!!
    }

    @Synchronized
    private fun getAgendaSubComponent(): AgendaSubComponent {
        if (agendaSubComponent == null) {
            agendaSubComponent = getEventLandingSubComponent().agendaSubComponent(AgendaModule())
        }
        return agendaSubComponent!!
    }

    @Synchronized
    private fun getActiveAgendaFragment(): BaseAgendaListFragment<*,*>? {
        return if ("MY_AGENDA" == agendaState) {
            myAgendaFragment
        } else {
            allAgendaFragment
        }
    }

    /**
     * With no active list these getters answer false, true and true.
     */
    val isLoadingMore: Boolean
        get() {
            val activeFragment = getActiveAgendaFragment()
            return activeFragment?.isLaneAvailable2() ?: false
        }

    val canScrollForward: Boolean
        get() {
            val activeFragment = getActiveAgendaFragment()
            return activeFragment?.isSelectAllActive2() ?: true
        }

    val canScrollBackward: Boolean
        get() {
            val activeFragment = getActiveAgendaFragment()
            return activeFragment?.isNoLaneActive2() ?: true
        }

    /**
     * Returns a new empty list when there is no active list or it has no sessions, so callers
     * never get null.
     */
    val sessions: ArrayList<Session>
        get() {
            val activeFragment = getActiveAgendaFragment()
            if (activeFragment != null) {
                val sessions = activeFragment.sessions
                if (sessions != null) {
                    return sessions
                }
            }
            return ArrayList<Session>()
        }

    /**
     * These three setters do nothing while no list fragment exists yet.
     */
    fun setTrackFilter(trackList: ArrayList<Track>) {
        val activeFragment = getActiveAgendaFragment()
        if (activeFragment != null) {
            activeFragment.setLaneList2(trackList)
        }
    }

    fun setAllSessionsVisible(isVisible: Boolean) {
        val activeFragment = getActiveAgendaFragment()
        if (activeFragment != null) {
            activeFragment.setNoLaneActive2(isVisible)
        }
    }

    fun setHeaderVisible(isVisible: Boolean) {
        val activeFragment = getActiveAgendaFragment()
        if (activeFragment != null) {
            activeFragment.setSelectAllActive2(isVisible)
        }
    }

    /**
     * Returns a Completable that does the filter work and builds the list fragment only on
     * subscription; each subscription repeats that work and shows a fresh fragment.
     */
    fun createFilterCompletable(
        selectedTime: Long,
        isFromNotification: Boolean,
        selectedDay: Day,
        trackList: ArrayList<Track>,
        updateFilterImageMethod: ((isFiltered: Boolean, trackList: ArrayList<Track>) -> Unit)
    ): Completable {
        // These two steps run at call time, not at subscription, so the stored time and day change
        // even if the Completable is never subscribed.
        this.selectedTime = selectedTime
        setCurrentDay(selectedDay)
        return Completable.create { emitter ->
            var hasLane = false
            var hasLaneClosedToRegistration = false
            var isSelectAll = true
            // check first if a track filter exist
            val hasTrackFilter = FilterHelper.hasLanes(trackList)
            if (hasTrackFilter) {
                hasLane = FilterHelper.isLaneFilterActive(trackList, trackId)
                hasLaneClosedToRegistration = FilterHelper.hasLaneClosedToRegistration(trackList)
                val selectAll = FilterHelper.getLaneHolder(trackList, trackId, Track::class.java, 1)
                if (selectAll != null) {
                    val track: Track? = selectAll.item
                    if (track != null) {
                        // isSelectAll becomes false only when the holder found for trackId wraps a
                        // track marked as not selected; a missing holder or track keeps it true.
                        isSelectAll = !track.isNotSelected
                    }
                }
                // this updates the menu item image
                updateFilterImageMethod(hasLane, trackList)
            }
            // Both branches pass the same settings, except that the personal list is given the day
            // before the no-lane flag; only the fragment type and the field that stores it differ.
            if ("MY_AGENDA" == agendaState) {
                myAgendaFragment = MyAgendaListFragment.Builder()
                    .withEventId(eventIdOfComponent(trackId))
                    .withComponentId(trackId)
                    .withDay(selectedDay)
                    .withNoLaneActive(hasTrackFilter)
                    .withSelectAll(isSelectAll)
                    .withLaneAvailable(hasLaneClosedToRegistration)
                    .withLaneList(trackList)
                    .withSubComponent(getAgendaSubComponent())
                    .withSelectedTime(selectedTime).withTimezone(timezone)
                    .setViewType(R.id.agenda_view_type).withFromNotification(isFromNotification)
                    .build()
                showFragment(R.id.agendaList, myAgendaFragment)
            } else {
                allAgendaFragment = AgendaListFragment.Builder()
                    .withEventId(eventIdOfComponent(trackId))
                    .withComponentId(trackId)
                    .withNoLaneActive(hasTrackFilter)
                    .withDay(selectedDay)
                    .withSelectAll(isSelectAll)
                    .withLaneAvailable(hasLaneClosedToRegistration)
                    .withLaneList(trackList)
                    .withSubComponent(getAgendaSubComponent())
                    .withSelectedTime(selectedTime).withTimezone(timezone)
                    .setViewType(R.id.agenda_view_type).withFromNotification(isFromNotification)
                    .build()
                showFragment(R.id.agendaList, allAgendaFragment)
            }
            // Completion is signalled only after showFragment returns; an exception thrown while
            // building is passed to the subscriber as an error by Completable.create.
            emitter.onComplete()
        }
    }

    /**
     * Like sessions, this gives a new empty list instead of null when no list exists or its
     * adapter holds no lanes.
     */
    fun getSelectedTracks(): ArrayList<Track> {
        val activeFragment = getActiveAgendaFragment()
        if (activeFragment != null) {
            val laneList = activeFragment.adapterLaneList
            if (laneList != null) {
                return laneList
            }
        }
        return ArrayList<Track>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // signal that the view has been created
        if (completableSubject != null) {
            // The subject comes from the Builder and is null when nobody is waiting; an RxJava
            // subject that has already completed ignores a repeated onComplete.
            completableSubject!!.onComplete()
        }
    }

    @Synchronized
    fun addCalendarItem(calendarItem: CalendarItem) {
        horizontalDateView.updateItem(calendarItem)
    }
    @Synchronized
    override fun setCurrentDay(inputDay: Day, update: Boolean) {
        Logger.d(logTag, "setCurrentDay() called with: inputDay = $inputDay")
        // A repeated day is ignored; when a posted day comes back through the presenter's handler
        // to the fragment that posted it, the day is already stored, so the echo changes nothing.
        if (inputDay != currentDay) {
            currentDay = inputDay
            val activeFragment = getActiveAgendaFragment()
            if (activeFragment != null) {
                activeFragment.setCurrentDay(inputDay)
            }
            if (update) {
                setSelectedDay(inputDay)
            }
        }
    }

    @Synchronized
    private fun applyCurrentDay(day: Day) {
        setCurrentDay(day)
        // then post the new day to the subscribers
        presenterDayAgenda.postCurrentDay(day)
    }

    @Synchronized
    fun setSelectedDay(inputDay: Day) {
        horizontalDateView.setSelectedDay(inputDay)
    }

    fun showCalendarItems(calendarItemList: ArrayList<CalendarItem>, position: Int) {
        // The listener and the items are set before setupAdapterAsync, which gets the fragment's
        // timezone and the starting position.
        horizontalDateView.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CalendarItem> {
            override fun onItemClicked(item: CalendarItem) {
                Logger.d(logTag, "onItemClicked() day called with: item = [$item]")
                applyCurrentDay(item.day)
            }
        }).setItems(calendarItemList).setupAdapterAsync(timezone, position)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, DayAgendaFragment>() {
        private var timezone: String = ""
        private var trackId: Long = -1
        private var completableSubject: CompletableSubject? = null
        private var subComponent: AgendaSubComponent? = null
        private var agendaState: String = "AGENDA"

        fun timezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun trackId(trackId: Long): Builder {
            this.trackId = trackId
            return this
        }

        fun completableSubject(completableSubject: CompletableSubject): Builder {
            this.completableSubject = completableSubject
            return this
        }

        fun subComponent(subComponent: AgendaSubComponent): Builder {
            this.subComponent = subComponent
            return this
        }

        fun agendaState(agendaState: String): Builder {
            this.agendaState = agendaState
            return this
        }

        /**
         * Animation is turned off and the fragment is marked loaded before the base build; the
         * Builder's values are then copied straight onto the new instance's fields.
         */
        override fun build(): DayAgendaFragment {
            setUseAnimation(false)
            setLoaded(true)
            val fragment: DayAgendaFragment = super.build()!!
            fragment.agendaSubComponent = subComponent
            fragment.timezone = timezone
            fragment.trackId = trackId
            fragment.agendaState = agendaState
            fragment.completableSubject = completableSubject
            return fragment
        }

        protected override fun getFragmentClass(): Class<DayAgendaFragment> {
            return DayAgendaFragment::class.java
        }
    }
}
