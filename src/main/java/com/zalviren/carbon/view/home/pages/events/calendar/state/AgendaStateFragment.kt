package com.zalviren.carbon.view.home.pages.events.calendar.state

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
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragment
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment
import com.zalviren.carbon.view.home.pages.events.calendar.year.YearAgendaFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.google.android.material.tabs.TabLayout
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.DynamicViewPager
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.subjects.CompletableSubject

import java.util.ArrayList

import javax.inject.Inject

import kotlin.math.min

/**
 * Hosts the day, month and optional year calendar pages in a tabbed pager, plus a happening-now
 * fragment shown in its own container. It forwards filter, selection and item updates to whichever
 * of these child fragments exist. The presenter drives it through prepareCalendarFragments and the
 * view-state callbacks.
 */
class AgendaStateFragment : BaseFragment<AgendaStateFragmentView, AgendaStateFragmentPresenter>(),
    AgendaStateFragmentView {
    private var eventLandingComponent: EventLandingSubComponent? = null
    private var agendaComponent: AgendaSubComponent? = null
    private var pagerAdapter: BaseFragmentPagerTitleAdapter? = null
    private var dayAgendaFragment: DayAgendaFragment? = null
    private var monthAgendaFragment: MonthAgendaFragment? = null
    private var yearAgendaFragment: YearAgendaFragment? = null
    private var happeningNowFragment: HappeningNowFragment? = null
    private var eventId: Long = -1
    private var timezone = ""
    private var time: Long = -1
    private var agendaState = "AGENDA"
    private var trackList = ArrayList<Track>()
    private var selectedDay: Day? = null
    private var viewState = 0
    /**
     * Set only by Builder.build(). It is invoked from the day fragment's filter callback, so
     * building without withUpdateFilterImageMethod fails before that point.
     */
    private lateinit var updateFilterImageMethod: Function2<Boolean, ArrayList<Track>, Unit>

    @BindView(R.id.viewPagerCalendar)
    lateinit var viewPagerCalendar: DynamicViewPager

    @BindView(R.id.tabLayoutCalendar)
    lateinit var tabLayoutCalendar: TabLayout

    @BindView(R.id.msflAgendaState)
    lateinit var msflAgendaState: MultiStateFrameLayout

    @Inject
    lateinit var presenterAgendaState: AgendaStateFragmentPresenter

    @Inject
    lateinit var telemetryListener: CarbonTelemetryListener

    /**
     * Creates the component lazily from the shared event-landing subcomponent, unless Builder
     * already supplied one. Synchronized on this fragment, so concurrent first calls create only
     * one instance.
     */
    @Synchronized
    private fun getAgendaComponent(): AgendaSubComponent {
        if (agendaComponent == null) {
            agendaComponent = getEventLandingComponent().agendaSubComponent(AgendaModule())
        }
        return agendaComponent!!
    }

    @Synchronized
    private fun getEventLandingComponent(): EventLandingSubComponent {
        if (eventLandingComponent == null) {
            eventLandingComponent = EventLandingFragment.getSharedSubComponent()
        }
        return eventLandingComponent!!
    }

    /**
     * Each prepareCalendarFragments call gets a fresh list, so its merge waits only on the
     * callbacks created in that call.
     */
    private fun createCalendarFragmentTaskHolder(): ArrayList<Completable> {
        return ArrayList()
    }

    /**
     * Wraps the current day fragment in a list, which is empty when it is null, and completes at
     * once in that case. Otherwise it returns the day fragment's filter completable. That
     * completable's callback forwards the filter-icon flag and tracks to updateFilterImageMethod.
     */
    private fun prepareDayAgendaFragmentTask(inputTime: Long, current: Boolean, day: Day):
            Completable {
        return Single.create { emitter: SingleEmitter<ArrayList<DayAgendaFragment>> ->

            loadDayAgendaFragments(emitter)
        }
            .flatMapCompletable { dayAgendaFragmentHolder: ArrayList<DayAgendaFragment> ->
                if (ListUtils.isNotEmpty(dayAgendaFragmentHolder)) {
                    return@flatMapCompletable dayAgendaFragmentHolder[0]
                        .createFilterCompletable(inputTime,
                            current,
                            day,
                            trackList) { showFilterIcon: Boolean, trackList: ArrayList<Track> ->
                            updateFilterImageMethod.invoke(showFilterIcon,
                                trackList)
                        }
                }
                Completable.complete()
            }
    }

    private fun loadDayAgendaFragments(emitter: SingleEmitter<ArrayList<DayAgendaFragment>>) {
        val dayAgendaFragmentHolder = ArrayList<DayAgendaFragment>()
        val fragment = dayAgendaFragment
        if (fragment != null) {
            dayAgendaFragmentHolder.add(fragment)
        }
        emitter.onSuccess(dayAgendaFragmentHolder)
    }

    /**
     * The day parameter is not used here. The Completable.create body runs on subscription, which
     * prepareAgendaTasks arranges to happen on the main thread because showFragment touches the
     * fragment manager.
     */
    private fun prepareHappeningNowTask(time: Long, current: Boolean, day: Day?): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            buildHappeningNowFragment(time,
                current,
                emitter)
        }
    }

    /**
     * Builds the happening-now fragment only when a day fragment exists. It copies that fragment's
     * flags and selected tracks into the builder in the exact pairing shown. The emitter completes
     * in both cases, so the agenda chain never stalls here.
     */
    private fun buildHappeningNowFragment(time: Long, current: Boolean, emitter: CompletableEmitter) {
        if (dayAgendaFragment != null) {
            happeningNowFragment = HappeningNowFragment.Builder()
                .withAgendaState(agendaState)
                .withSubComponent(agendaComponent)
                .withEventId(eventIdOfComponent(eventId))
                .withComponentId(eventId)
                .withLaneAvailable(dayAgendaFragment!!.isLoadingMore)
                .withNoLaneActive(dayAgendaFragment!!.canScrollBackward)
                .withSelectAll(dayAgendaFragment!!.canScrollForward)
                .withLaneList(dayAgendaFragment!!.getSelectedTracks())
                .withSelectedTime(time)
                .withTimezone(timezone)
                .setViewType(R.id.dlAgenda)
                .withFromNotification(current)
                .build()
            // Replaces whatever is shown in the flCalendar container with the newly built
            // fragment.
            showFragment(R.id.flCalendar, happeningNowFragment!!)
        }
        emitter.onComplete()
    }

    /**
     * Does nothing if no day has been selected yet, or if the fragment for the requested state was
     * not created. For example, the year page is skipped when the items fit in one month. The Day
     * is converted to the type each page expects: a YearMonth for the month page and a LocalDate
     * for the year page.
     */
    @Synchronized
    private fun scrollToSelectedDay(viewState: Int) {
        Logger.d(logTag, "scrollToSelectedDay() called with: viewState = $viewState")
        val day = selectedDay
        if (day != null) {
            when (viewState) {
                CALENDAR_STATE_DAY -> {
                    if (dayAgendaFragment != null) {
                        dayAgendaFragment!!.setSelectedDay(day)
                    }
                }
                CALENDAR_STATE_MONTH -> {
                    if (monthAgendaFragment != null) {
                        monthAgendaFragment!!.scrollToMonth(CalendarHelper.toYearMonth(day))
                    }
                }
                CALENDAR_STATE_YEAR -> {
                    if (yearAgendaFragment != null) {
                        yearAgendaFragment!!.scrollToDate(CalendarHelper.toLocalDate(day))
                    }
                }
            }
        }
    }

    /**
     * fromAction defers the assignment until subscription, so the day is recorded only when the
     * agenda chain actually runs.
     */
    @Synchronized
    private fun updateSelectedDayTask(selectedDay: Day): Completable {
        return Completable.fromAction {
            setSelectedDayOnMain(
                selectedDay)
        }
    }

    private fun setSelectedDayOnMain(inputDay: Day) {
        setSelectedDay(inputDay)
    }

    /**
     * The order matters. First the selected day is recorded, then the day fragment's filter
     * completes. The chain then hops to the main thread so the happening-now fragment can be
     * shown.
     */
    private fun prepareAgendaTasks(time: Long, current: Boolean, day: Day): Completable {
        return updateSelectedDayTask(day)
            .andThen(prepareDayAgendaFragmentTask(time, current, day))
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(prepareHappeningNowTask(time, current, day))
    }

    /**
     * Binding the TabLayout recreates its tabs from the adapter. Click listeners must therefore be
     * attached afterwards, and viewState is clamped to the new tab count. For example, a stored
     * state of 2 with only two tabs becomes 1.
     */
    private fun setupTabLayoutCalendar() {
        tabLayoutCalendar.isSmoothScrollingEnabled = false
        tabLayoutCalendar.setupWithViewPager(viewPagerCalendar)
        viewState = min(tabLayoutCalendar.tabCount - 1, viewState)
        viewPagerCalendar.currentItem = viewState
        val adapter = pagerAdapter
        if (adapter != null) {
            val adapterCount = adapter.count
            // A single page needs no tab strip, so the tabs are hidden and get no listeners.
            if (adapterCount > 1) {
                for (i in 0 until adapterCount) {

                    val tab = tabLayoutCalendar.getTabAt(i)
                    tab?.view?.setOnClickListener { v: View? -> onCalendarTabClicked(i, v) }
                }
                tabLayoutCalendar.visibility = View.VISIBLE
            } else {
                tabLayoutCalendar.visibility = View.GONE
            }
        }
    }

    /**
     * Every tab click is reported to telemetry with the event id and tab index, even when the tab
     * is already selected. switchViewState then filters out the no-op case.
     */
    private fun onCalendarTabClicked(tabPosition: Int, v: View?) {
        Logger.d(logTag,
            "setupTabLayoutCalendar() setOnClickListener called with: tabPosition = $tabPosition ")
        telemetryListener.reportIdCount(eventId, tabPosition)
        switchViewState(tabPosition)
    }

    @Synchronized
    private fun switchViewState(viewState: Int) {
        if (this.viewState != viewState) {
            setCalendarViewState(viewState, true)
            presenterAgendaState.onCalendarViewStateChanged(viewState)
        }
    }

    @Synchronized
    override fun setSelectedDay(inputDay: Day) {
        if (inputDay != selectedDay) {
            selectedDay = inputDay
        }
    }

    @Synchronized
    override fun setCalendarViewState(viewState: Int, current: Boolean) {
        Logger.d(logTag,
            "setCalendarViewState() called with: viewState = $viewState, isUserClick = $current")
        if (viewState == this.viewState) {
            return
        }

        // A null adapter counts as zero pages, so any state is rejected before the calendar pages
        // exist.
        val adapterCount = if (pagerAdapter != null) pagerAdapter!!.count else 0
        if (adapterCount > viewState) {
            this.viewState = viewState
            if (current) {
                scrollToSelectedDay(viewState)
            } else {
                viewPagerCalendar.currentItem = viewState
            }
        }
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflAgendaState
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_agenda_state
    }

    /**
     * Returns the injected presenter, so injectDependencies must have run before this is called,
     * or the lateinit access throws.
     */
    override fun createPresenter(): AgendaStateFragmentPresenter {
        return presenterAgendaState
    }

    override fun getMvpView(): AgendaStateFragmentView {
        return this
    }

    /**
     * Falls back to a new empty list when there is no day fragment.
     */
    val dayTrackList: ArrayList<Track>
        get() = dayAgendaFragment?.getSelectedTracks() ?: ArrayList()
    /**
     * Reports ready when no day fragment exists. By contrast, isDayAgendaEnabled reports false in
     * that case.
     */
    val isDayAgendaReady: Boolean
        get() = (
                 dayAgendaFragment == null) || dayAgendaFragment!!.canScrollBackward

    fun isDayAgendaEnabled(): Boolean {
        return (
             dayAgendaFragment != null) && dayAgendaFragment!!.isLoadingMore
    }

    val isYearAgendaReady: Boolean
        get() = (
                 dayAgendaFragment == null) || dayAgendaFragment!!.canScrollForward

    /**
     * Each filter setter below updates the day fragment and the happening-now fragment, skipping
     * whichever is null.
     */
    fun applyTrackFilter(trackList: ArrayList<Track>) {
        if (dayAgendaFragment != null) {
            dayAgendaFragment!!.setTrackFilter(trackList)
        }
        if (happeningNowFragment != null) {
            happeningNowFragment!!.setLaneList2(trackList)
        }
    }

    fun applyFilterState(allSessionVisible: Boolean) {
        if (dayAgendaFragment != null) {
            dayAgendaFragment!!.setAllSessionsVisible(allSessionVisible)
        }
        if (happeningNowFragment != null) {
            happeningNowFragment!!.setNoLaneActive2(allSessionVisible)
        }
    }

    fun applyFilterMode(headerVisible: Boolean) {
        if (dayAgendaFragment != null) {
            dayAgendaFragment!!.setHeaderVisible(headerVisible)
        }
        if (happeningNowFragment != null) {
            happeningNowFragment!!.setSelectAllActive2(headerVisible)
        }
    }

    /**
     * Returns an empty list rather than null when no day fragment exists.
     */
    fun getSessions(): ArrayList<Session> {
        return dayAgendaFragment?.sessions ?: ArrayList()
    }

    override fun getAgendaState(): String {
        return agendaState
    }

    override fun getTimezone(): String {
        return timezone
    }

    /**
     * Rebuilds the pager adapter and its pages on each call. Each page is handed a
     * CompletableSubject, and the calendar items are delivered to that page only when its subject
     * completes. The merged Completable finishes once every page has completed its subject. Only
     * then does the agenda chain run for the given day and time.
     */
    override fun prepareCalendarFragments(inputCalendarItemList: ArrayList<CalendarItem>,
        viewState: Int,
        day: Day,
        time: Long,
        current: Boolean): Completable {
        return Single.fromCallable { createCalendarFragmentTaskHolder() }.flatMapCompletable { calendarFragmentTaskHolder: ArrayList<Completable> ->
            pagerAdapter = BaseFragmentPagerTitleAdapter(childFragmentManager)
            val dayAgendaCallback = CompletableSubject.create()
            val dayAgendaCallbackTask =
                dayAgendaCallback.doOnComplete { dayAgendaFragment?.showCalendarItems(ArrayList(inputCalendarItemList), viewState) }
            dayAgendaFragment =
                DayAgendaFragment.Builder().subComponent(getAgendaComponent()).timezone(timezone)
                    .trackId(eventId).agendaState(agendaState).completableSubject(dayAgendaCallback).build()
            if (pagerAdapter != null) {
                pagerAdapter!!.addFragment(dayAgendaFragment,
                    ResourceHelper.getString(R.string.day))
            }
            calendarFragmentTaskHolder.add(dayAgendaCallbackTask)
            val monthAgendaCallback = CompletableSubject.create()
            val monthAgendCallbackTask =
                monthAgendaCallback.doOnComplete { monthAgendaFragment?.submitCalendarItems(ArrayList(inputCalendarItemList), viewState) }
            monthAgendaFragment =
                MonthAgendaFragment.Builder().setAgendaSubComponent(getAgendaComponent()).setTimezone(timezone)
                    .setComponentId(eventId).setAgendaState(agendaState).setCompletableSubject(monthAgendaCallback).build()
            if (pagerAdapter != null) {
                pagerAdapter!!.addFragment(monthAgendaFragment,
                    ResourceHelper.getString(R.string.month))
            }
            calendarFragmentTaskHolder.add(monthAgendCallbackTask)
            val yearAgendaCallback: CompletableSubject
            val yearAgendaCallbackTask: Completable
            // The year tab is shown when it is the current view state or the items span more than one month
            var yearAgendaState = 2 == this.viewState
            if (!yearAgendaState && ListUtils.isNotEmpty(inputCalendarItemList)) {
                // For example, if the first edge item falls in March and the last in May,
                // lastMonth is after firstMonth and the year page is added. If both fall in the
                // same month, only the day and month pages exist.
                val firstMonth = CalendarHelper.toYearMonth(
                    CalendarHelper.findEdgeItem(inputCalendarItemList,
                        eventId,
                        agendaState,
                        true).day)
                val lastMonth = CalendarHelper.toYearMonth(
                    CalendarHelper.findEdgeItem(inputCalendarItemList,
                        eventId,
                        agendaState,
                        false).day)
                yearAgendaState = lastMonth.isAfter(firstMonth)
            }
            if (yearAgendaState) {
                yearAgendaCallback = CompletableSubject.create()
                yearAgendaCallbackTask =
                    yearAgendaCallback.doOnComplete { yearAgendaFragment?.loadCalendarItems(ArrayList(inputCalendarItemList), viewState) }
                yearAgendaFragment = YearAgendaFragment.Builder().withAgendaSubComponent(getAgendaComponent())
                    .withTimezone(timezone).withComponentId(eventId).withAgendaState(agendaState)
                    .withCompletableSubject(yearAgendaCallback).build()
                if (pagerAdapter != null) {
                    pagerAdapter!!.addFragment(yearAgendaFragment,
                        ResourceHelper.getString(R.string.year))
                }
                calendarFragmentTaskHolder.add(yearAgendaCallbackTask)
            }
            if (pagerAdapter != null) {
                // Setting the limit to the page count keeps every page alive off screen. This way
                // each page can complete its subject and receive its items even if it is never
                // visited.
                viewPagerCalendar.offscreenPageLimit = pagerAdapter!!.count
                viewPagerCalendar.setAdapter(pagerAdapter)
            }
            // Must run after setAdapter so the tabs reflect the pages just added.
            setupTabLayoutCalendar()
            Completable.merge(calendarFragmentTaskHolder)
        }.andThen(prepareAgendaTasks(time, current, day))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts with the agenda state, id and timezone set by Builder.build().
        presenter.loadAgenda(agendaState, eventId, timezone)
    }

    @Synchronized
    override fun updateCalendarItem(inputCalendarItem: CalendarItem) {
        if (dayAgendaFragment != null) {
            dayAgendaFragment!!.addCalendarItem(inputCalendarItem)
        }
        if (monthAgendaFragment != null) {
            monthAgendaFragment!!.toggleCalendarItemSelection(inputCalendarItem)
        }
        if (yearAgendaFragment != null) {
            yearAgendaFragment!!.toggleSelectedDay(inputCalendarItem)
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // Uses the builder-supplied component when present, otherwise the lazily created one.
        getAgendaComponent().injectAgendaStateFragment(this)
    }

    /**
     * Collects the fragment's settings and copies them straight onto the new instance in build().
     * Unset fields keep the defaults shown, such as event id -1 and state "AGENDA", which match
     * the fragment's own defaults.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, AgendaStateFragment>() {
        private var agendaSubComponent: AgendaSubComponent? = null
        private var viewState = 0
        private lateinit var updateFilterImageMethod: Function2<Boolean, ArrayList<Track>, Unit>
        private var timezone = ""
        private var eventId: Long = -1
        private var time: Long = -1
        private var agendaState = "AGENDA"
        private var trackList = ArrayList<Track>()

        override fun getFragmentClass(): Class<AgendaStateFragment> {
            return AgendaStateFragment::class.java
        }

        fun withAgendaState(agendaState: String): Builder {
            this.agendaState = agendaState
            return this
        }

        fun withAgendaSubComponent(agendaSubComponent: AgendaSubComponent): Builder {
            this.agendaSubComponent = agendaSubComponent
            return this
        }

        /**
         * The values are written straight onto the new instance after super.build(). This throws
         * UninitializedPropertyAccessException if withUpdateFilterImageMethod was never called.
         */
        public override fun build(): AgendaStateFragment {
            // Both flags go to the core builder before super.build() so they apply to the created
            // instance.
            setUseAnimation(false)
            setLoaded(true)
            val agendaStateFragment = super.build()!!
            agendaStateFragment.agendaComponent = agendaSubComponent
            agendaStateFragment.timezone = timezone
            agendaStateFragment.eventId = eventId
            agendaStateFragment.time = time
            agendaStateFragment.agendaState = agendaState
            agendaStateFragment.viewState = viewState
            agendaStateFragment.trackList = trackList
            agendaStateFragment.updateFilterImageMethod = updateFilterImageMethod
            return agendaStateFragment
        }

        fun withViewState(viewState: Int): Builder {
            this.viewState = viewState
            return this
        }

        fun withUpdateFilterImageMethod(updateFilterImageMethod: Function2<Boolean, ArrayList<Track>, Unit>): Builder {
            this.updateFilterImageMethod = updateFilterImageMethod
            return this
        }

        fun withEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun withTime(time: Long): Builder {
            this.time = time
            return this
        }

        fun withTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun withTrackList(trackList: ArrayList<Track>): Builder {
            this.trackList = trackList
            return this
        }
    }

    companion object {
        /**
         * The values match the order in which prepareCalendarFragments adds pages: day at index 0,
         * month at 1 and year at 2. A view state is therefore also a pager index.
         */
        private const val CALENDAR_STATE_DAY = 0
        private const val CALENDAR_STATE_MONTH = 1
        private const val CALENDAR_STATE_YEAR = 2
    }
}
