/*
 * Shows a vertical grid of months, three per row and whole years long, with a header naming the
 * first fully visible month and arrows that move a year back or forward. The presenter builds the
 * month list and the session dates, then hands them back through showCalendarData, which stores
 * the session days, marks the selected day, fills the adapter, scrolls and wires the arrows in
 * that order. Tapping a month reports telemetry and asks the presenter to post month events.
 * Injection runs in initVariables through an agenda subcomponent, either supplied by Builder or
 * derived from the shared event landing component; Builder also passes component id, timezone,
 * state and a subject completed once the view exists.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.calendar.year.adapter.YearAgendaAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.kizitonwose.calendarview.utils.yearMonth
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import io.reactivex.rxjava3.subjects.CompletableSubject
import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject

class YearAgendaFragment : BaseListFragment<YearMonth, RecyclerView, YearAgendaAdapter, YearAgendaFragmentView, YearAgendaFragmentPresenter>(), YearAgendaFragmentView {

    @Inject
    lateinit var presenterYearAgenda: YearAgendaFragmentPresenter

    @Inject
    lateinit var telemetryListener: CarbonTelemetryListener

    @BindView(R.id.textScrollDate)
    lateinit var textScrollDate: TextView

    @BindView(R.id.recyclerYearAgenda)
    lateinit var recyclerYearAgenda: RecyclerView

    @BindView(R.id.imageLeftArrow)
    lateinit var imageLeftArrow: ImageView

    @BindView(R.id.imageRightArrow)
    lateinit var imageRightArrow: ImageView

    /**
     * Fetched lazily by eventLandingComponent and only needed when Builder did not supply an
     * agenda subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * Set by Builder.build; when it is still null, agendaComponent creates one from the event
     * landing component.
     */
    private var agendaSubComponent: AgendaSubComponent? = null
    /**
     * componentId, timezone and agendaState keep these defaults unless Builder.build overwrites
     * them; createAdapter passes their current values to the adapter, so reassigning a field
     * afterwards does not reach an adapter that already exists.
     */
    private var componentId: Long = -1L
    private var timezone = ""
    private var agendaState = "AGENDA"

    /**
     * Null until the first setCurrentDay, so that first call always updates the adapter and
     * header.
     */
    private var selectedDate: LocalDate? = null
    private val dateFormatter = CalendarHelper.getMonthFormatter()
    /**
     * The same set instance is handed to the adapter; setSessionDays replaces its contents
     * wholesale and toggleSelectedDay adds or removes one date.
     */
    private val sessionDays = HashSet<LocalDate>()
    /**
     * Completed in onViewCreated, so whoever passed it through Builder can wait until the view
     * exists.
     */
    private var completableSubject: CompletableSubject? = null

    /**
     * The synchronized getter keeps two concurrent first reads from fetching the shared
     * subcomponent twice.
     */
    @get:Synchronized
    private val eventLandingComponent: EventLandingSubComponent
        get() {
            if (eventLandingSubComponent == null)
                eventLandingSubComponent =
                    EventLandingFragment.getSharedSubComponent()
            return eventLandingSubComponent!!
        }

    /**
     * Reuses the subcomponent set by Builder; otherwise it creates one once and caches it for
     * later reads.
     */
    @get:Synchronized
    private val agendaComponent: AgendaSubComponent
        get() {
            if (agendaSubComponent == null)
                agendaSubComponent =
                    eventLandingComponent.agendaSubComponent(AgendaModule())
            return agendaSubComponent!!
        }

    /**
     * Header and arrows only follow the list once scrolling settles, not on every intermediate
     * frame.
     */
    private val yearScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // scroll state idle, find the first visible month
                findFirstVisibleMonth(recyclerView)?.let {
                    showMonth(it)
                }
            }
        }
    }

    @Synchronized
    private fun dispatchMonthUpdate(month: YearMonth) {
        presenter.postMonthSelected(month)
    }

    @Synchronized
    private fun findFirstVisibleMonth(view: RecyclerView): YearMonth? {
        // GridLayoutManager is a LinearLayoutManager, so this check passes for the layout from
        // createLayoutManager; the result is null when no item is completely visible (position -1)
        // or the item is missing.
        view.layoutManager?.let { layoutManager ->
            if (layoutManager is LinearLayoutManager) {
                val childPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (childPosition > -1)
                    adapter.getItem(childPosition)?.let {
                        return it
                    }
            }
        }
        return null
    }

    @Synchronized
    private fun updateArrowVisibility(month: YearMonth) {

        // Only set the arrow visibility if the total item is larger than 12,
        if (adapter.itemCount > 12) {

            val items = adapter.getItems()
            if (ListUtils.isNotEmpty(items)) {
                // Works on a copy of the adapter's list while it reads the first and last entries.
                ArrayList(items).run {
                    val firstItem = get(0)
                    val lastItem = get(this.size - 1)

                    // set arrow left visibility
                    ViewUtils.setVisible(
                        imageLeftArrow,
                        firstItem.year != month.year
                    )

                    // set arrow right visibility
                    ViewUtils.setVisible(
                        imageRightArrow,
                        lastItem.year != month.year
                    )
                }
            }
        }
    }

    @Synchronized
    private fun showMonth(month: YearMonth) {
        // Formatting or arrow errors are logged rather than thrown, so a scroll callback or data
        // update cannot crash the screen.
        try {
            textScrollDate.text = dateFormatter.format(month)
            updateArrowVisibility(month)
        } catch (exception: Exception) {
            Logger.e(logTag, "setDatePickerText: ", exception)
        }
    }

    @Synchronized
    private fun setSessionDays(set: HashSet<LocalDate>) {
        sessionDays.clear()
        sessionDays.addAll(set)
    }

    @Synchronized
    override fun setCurrentDay(inputLocalDate: LocalDate, isRefresh: Boolean) {
        // Repeating the same date does nothing, so isRefresh only reaches the adapter when the
        // date actually changes.
        if (inputLocalDate != selectedDate) {
            selectedDate = inputLocalDate
            adapter.setSelectedDay(inputLocalDate, isRefresh)
            showMonth(inputLocalDate.yearMonth)
        }
    }

    @Synchronized
    fun toggleSelectedDay(calendarItem: CalendarItem) {
        val day = calendarItem.getDay()
        val date = CalendarHelper.toLocalDate(day)
        // add and remove return true only when the set changed, so the adapter is refreshed only
        // for real changes. Example: activating a date that is already present returns false, and
        // nothing is redrawn.
        if (if (calendarItem.isSelectionActive) sessionDays.add(date) else sessionDays.remove(date))
            adapter.setSessionDays(sessionDays, date.yearMonth)
    }

    @Synchronized
    private fun setupArrows(list: ArrayList<YearMonth>) {
        // Both actions start from the first visible month: left targets January of the previous
        // year, right January of the next, and each is skipped if that year falls outside the
        // list. Example: list 2023–2025 with 2024-07 visible moves to 2023-01 or 2025-01; from any
        // 2023 month, left does nothing.
        CalendarHelper.setupArrows(imageLeftArrow, imageRightArrow, list.size > 12,
            {
                findFirstVisibleMonth(recyclerYearAgenda)?.let { visitedMonth ->
                    val firstItem = list[0]
                    val actualMonth = YearMonth.of(visitedMonth.minusYears(1).year, 1)
                    if (actualMonth.year >= firstItem.year) scrollToMonth(actualMonth)
                }
            },
            {
                findFirstVisibleMonth(recyclerYearAgenda)?.let { visitedMonth ->
                    val lastItem = list[list.size - 1]
                    val actualMonth = YearMonth.of(visitedMonth.plusYears(1).year, 1)
                    if (actualMonth.year <= lastItem.year) scrollToMonth(actualMonth)
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_year_agenda
    }

    override fun getMvpView(): YearAgendaFragmentView {
        return this
    }

    override fun createPresenter(): YearAgendaFragmentPresenter {
        return presenterYearAgenda
    }

    override fun createAdapter(): YearAgendaAdapter {
        return YearAgendaAdapter(componentId, timezone, agendaState,
            object : BaseRecyclerAdapter.ItemClickListener<YearMonth> {
                override fun onItemClick(item: YearMonth) {
                    super.onItemClick(item)
                    // Reports index 1 for this component before forwarding the tapped month to the
                    // presenter.
                    telemetryListener.reportIdIndex(componentId, 1)
                    dispatchMonthUpdate(item)
                }
            })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns in a vertical grid, so each year fills four rows.
        return GridLayoutManager(baseActivity, 3, orientation, false)
    }

    override fun getOrientation(): Int {
        return LinearLayoutManager.VERTICAL
    }

    override fun createRecyclerView(): RecyclerView {
        val itemDecoration = DividerItemDecoration(baseActivity, 0)
        recyclerYearAgenda.addItemDecoration(itemDecoration)
        // A cache of 24 item views holds two years of months.
        recyclerYearAgenda.setItemViewCacheSize(24)

        // Add scroll listener
        recyclerYearAgenda.removeOnScrollListener(yearScrollListener)
        recyclerYearAgenda.addOnScrollListener(yearScrollListener)

        // Snaps the row that settles nearest the top into alignment after a fling.
        GravitySnapHelper(Gravity.TOP).attachToRecyclerView(recyclerYearAgenda)
        return recyclerYearAgenda
    }

    override fun getAgendaState(): String {
        return agendaState
    }

    @Synchronized
    fun scrollToDate(inputLocalDate: LocalDate) {
        scrollToMonth(inputLocalDate.yearMonth)
    }

    @Synchronized
    fun scrollToMonth(inputYearMonth: YearMonth) {
        // The header is updated here directly instead of waiting for the idle-scroll listener.
        adapter.scrollToMonth(inputYearMonth)
        showMonth(inputYearMonth)
    }

    override fun initVariables() {
        super.initVariables()
        // presenterYearAgenda and telemetryListener are only usable after this injection.
        agendaComponent.injectYearAgendaFragment(this)
    }

    override fun getComponentId(): Long {
        return componentId
    }

    override fun showCalendarData(
        inputSelectedDay: LocalDate,
        selectedMonth: YearMonth,
        inputMapSessionDays: HashSet<LocalDate>,
        yearMonthList: ArrayList<YearMonth>
    ) {
        // The session days are stored before setDisplayState so the adapter receives the filled
        // set. scrollToMonth runs after setItems, so the header and arrows are computed against
        // the new list rather than the one held when setCurrentDay ran.
        setSessionDays(inputMapSessionDays)
        setCurrentDay(inputSelectedDay)
        adapter.setDisplayState(inputSelectedDay, sessionDays, CalendarHelper.getToday(timezone))
        setItems(yearMonthList)
        scrollToMonth(selectedMonth)
        setupArrows(yearMonthList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Signals that the view exists; the safe call skips this when no subject was passed to
        // Builder.
        completableSubject?.onComplete()
    }

    fun loadCalendarItems(calendarItemList: ArrayList<CalendarItem>, inputInstanceId: Int) {
        // The presenter answers through showCalendarData only when the list is non-empty and
        // larger than the index.
        presenter.loadCalendarItems(calendarItemList, inputInstanceId)
    }

    class Builder : BaseFragment.CoreBuilder<YearAgendaFragment.Builder, YearAgendaFragment>() {
        private var componentId: Long = -1L
        private var timezone = ""
        private var agendaState = "AGENDA"
        private var agendaSubComponent: AgendaSubComponent? = null
        private var subject: CompletableSubject? = null

        fun withComponentId(componentId: Long): YearAgendaFragment.Builder {
            this.componentId = componentId
            return this
        }

        fun withTimezone(timezone: String): YearAgendaFragment.Builder {
            this.timezone = timezone
            return this
        }

        fun withAgendaState(agendaState: String): YearAgendaFragment.Builder {
            this.agendaState = agendaState
            return this
        }

        fun withAgendaSubComponent(agendaSubComponent: AgendaSubComponent): YearAgendaFragment.Builder {
            this.agendaSubComponent = agendaSubComponent
            return this
        }

        fun withCompletableSubject(subject: CompletableSubject): YearAgendaFragment.Builder {
            this.subject = subject
            return this
        }

        override fun getFragmentClass(): Class<YearAgendaFragment> {
            return YearAgendaFragment::class.java
        }

        override fun build(): YearAgendaFragment {
            setUseAnimation(false)
            setLoaded(true)
            // The configuration is copied onto the fragment's fields after the base builder
            // creates it, so it is in place before the fragment reaches initVariables or
            // createAdapter.
            val fragment = super.build()!!
            fragment.agendaSubComponent = this.agendaSubComponent
            fragment.componentId = componentId
            fragment.timezone = timezone
            fragment.agendaState = agendaState
            fragment.completableSubject = this.subject
            return fragment
        }
    }
}
