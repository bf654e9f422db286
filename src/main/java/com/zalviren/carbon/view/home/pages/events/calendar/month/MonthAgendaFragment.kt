/*
 * Renders a bounded month calendar for the agenda and turns taps on session days into date
 * selections for the presenter. The presenter drives it through showCalendarRange, which stores
 * the month bounds, replaces the session-day set and wires the day, header, footer, scroll and
 * arrow callbacks before setting up and scrolling the calendar. The last month of the range is
 * treated as a boundary only: its header and footer are hidden, its days can't be picked and the
 * arrows stop one month before it. Builder passes timezone, component id, agenda state, an
 * optional Dagger subcomponent and a completion subject into the fragment, and injection in
 * initVariables falls back to the shared event landing component when no subcomponent was given.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.utils.yearMonth
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import io.reactivex.rxjava3.subjects.CompletableSubject
import java.time.LocalDate
import java.time.YearMonth
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

class MonthAgendaFragment : BaseFragment<MonthAgendaFragmentView, MonthAgendaFragmentPresenter>(), MonthAgendaFragmentView {

    @BindView(R.id.calendarView)
    lateinit var calendarView: CalendarView
    @BindView(R.id.legendLayout)
    lateinit var legendLayout: ViewGroup
    @BindView(R.id.textScrollDate)
    lateinit var textScrollDate: TextView
    @BindView(R.id.imageLeftArrow)
    lateinit var imageLeftArrow: ImageView
    @BindView(R.id.imageRightArrow)
    lateinit var imageRightArrow: ImageView

    @Inject lateinit var presenterMonthAgenda: MonthAgendaFragmentPresenter
    @Inject lateinit var telemetryListener: CarbonTelemetryListener

    /**
     * Supplied by Builder and completed in onViewCreated, so whoever holds it learns when the view
     * hierarchy exists; stays null when no subject was set.
     */
    private var viewCreatedSubject: CompletableSubject? = null
    /**
     * Null until the first setCurrentDay; kept so the previously highlighted cell can be refreshed
     * when the selection moves.
     */
    private var selectedDate: LocalDate? = null
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var agendaSubComponent: AgendaSubComponent? = null
    /**
     * Defaults to -1 unless Builder sets it; sent with telemetry and passed to the session lookup
     * for each day.
     */
    private var componentId: Long = -1
    /**
     * Stored copies of the range bounds; updateArrowVisibility reads these fields, while the
     * callbacks inside showCalendarRange capture its parameters instead.
     */
    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var timezone = ""
    private val dateFormatter = CalendarHelper.getScrollDateFormatter()
    /**
     * Days that have sessions; replaceSessionDays clears and refills it rather than reassigning,
     * so the instance handed to setupCalendarView and read by the click handler stays the one
     * being updated, and toggleCalendarItemSelection edits it one day at a time.
     */
    private val sessionDays: HashSet<LocalDate> = HashSet()
    private var agendaState = "AGENDA"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Signals the holder of the builder's subject that the bound views now exist.
        viewCreatedSubject?.onComplete()
    }

    override fun initVariables() {
        super.initVariables()
        // Injection needs the component chain, so it is built lazily here if Builder did not
        // supply an agenda subcomponent.
        getOrCreateAgendaComponent().injectMonthAgendaFragment(this)
    }

    @Synchronized
    private fun getOrCreateAgendaComponent(): AgendaSubComponent {
        if (agendaSubComponent == null) {
            // Reached only when Builder left the subcomponent null; a new one is derived from the
            // event landing component with a fresh AgendaModule.
            agendaSubComponent = getOrCreateEventLandingComponent().agendaSubComponent(AgendaModule())
        }
        return agendaSubComponent!!
    }

    @Synchronized
    private fun getOrCreateEventLandingComponent(): EventLandingSubComponent {
        if (eventLandingSubComponent == null) {
            // Taken from EventLandingFragment's shared subcomponent on first use and cached
            // afterwards.
            eventLandingSubComponent = EventLandingFragment.getSharedSubComponent()
        }
        return eventLandingSubComponent!!
    }

    @Synchronized
    override fun setCurrentDay(inputSelectedDay: LocalDate, shouldScroll: Boolean) {
        val oldDate = selectedDate
        // Reselecting the same day does nothing, not even a scroll.
        if (oldDate != inputSelectedDay) {
            selectedDate = inputSelectedDay
            calendarView.notifyDateChanged(inputSelectedDay)
            // Both the new and the previous day are rebound so the old highlight clears and the
            // new one appears; on the first selection there is no previous day to refresh.
            oldDate?.let { calendarView.notifyDateChanged(it) }
            calendarView.scrollToDate(inputSelectedDay)
        }
    }

    @Synchronized
    fun toggleCalendarItemSelection(calendarItem: CalendarItem) {
        val day = CalendarHelper.toLocalDate(calendarItem.day)
        // add and remove return whether the set changed, so selecting a day already present, or
        // clearing one already absent, triggers no redraw.
        val isChanged = if (calendarItem.isSelectionActive) sessionDays.add(day) else sessionDays.remove(day)
        if (isChanged) calendarView.notifyDateChanged(day)
    }

    override fun getComponentId(): Long = componentId
    override fun getAgendaState(): String = agendaState

    override fun showCalendarRange(inputSelectedDay: LocalDate, selectedMonth: YearMonth, startMonth: YearMonth, endMonth: YearMonth, inputMapSessionDays: HashSet<LocalDate>) {
        // Bounds are stored first because the scroll listener and arrow checks read these fields
        // once the calendar starts scrolling.
        this.startMonth = startMonth
        this.endMonth = endMonth
        replaceSessionDays(inputMapSessionDays)

        // Today is computed once here and captured by isToday, so the highlight stays on this date
        // for as long as this setup is in use.
        val today = CalendarHelper.getToday(timezone)
        val daysOfWeek = CalendarHelper.getDaysOfWeek()

        CalendarHelper.setupLegend(legendLayout, daysOfWeek)

        CalendarHelper.setupCalendarView(calendarView, sessionDays, endMonth,
                onDayClicked = object : OnAsyncSetter<CalendarDay> {
                    override fun onResult(day: CalendarDay) {
                        super.onResult(day)
                        // days of the end month and days without sessions can't be picked
                        if (day.date.yearMonth != endMonth && sessionDays.contains(day.date)) {
                            // Each accepted tap reports this component with index 0 before the
                            // selection is applied.
                            telemetryListener.reportIdIndex(componentId, 0)
                            selectDate(day.date)
                        }
                    }
                },
                isToday = object : OnAsyncGetter<Boolean, LocalDate> {
                    override fun get(input: LocalDate): Boolean {
                        return input == today
                    }
                },
                hasSession = object : OnAsyncGetter<Boolean, LocalDate> {
                    override fun get(input: LocalDate): Boolean {
                        // Session markers come from CalendarHelper keyed by the timezone-converted
                        // date, component id and agenda state, not from sessionDays.
                        return CalendarHelper.hasSessions(CalendarHelper.convertDate(input, timezone), componentId, agendaState)
                    }
                })

        val monthHeaderFooterBinder = object: MonthHeaderFooterBinder<MonthViewHeaderContainer> {
            private val headerFormatter = CalendarHelper.getMonthHeaderFormatter()

            override fun bind(container: MonthViewHeaderContainer, month: CalendarMonth) {
                // The end month's header is hidden, matching its days that can't be picked.
                ViewUtils.setVisible(container.headerView, month.yearMonth != endMonth)
                container.headerText.text = headerFormatter.format(month.yearMonth)
            }

            override fun create(view: View): MonthViewHeaderContainer {
                return MonthViewHeaderContainer(view)
            }
        }
        calendarView.monthHeaderBinder = monthHeaderFooterBinder

        val monthHeaderFooterBinder1 = object: MonthHeaderFooterBinder<MonthViewFooterContainer> {
            override fun bind(container: MonthViewFooterContainer, month: CalendarMonth) {
                ViewUtils.setVisible(container.footerView, month.yearMonth != endMonth)
            }

            override fun create(view: View): MonthViewFooterContainer {
                return MonthViewFooterContainer(view)
            }

        }
        calendarView.monthFooterBinder = monthHeaderFooterBinder1

        // Every month scroll refreshes the title text and arrow visibility.
        calendarView.monthScrollListener = { month -> updateDatePickerText(month.yearMonth) }

        // The week starts on the first entry of daysOfWeek, the same list used for the legend.
        calendarView.setup(startMonth, endMonth, daysOfWeek.first())
        // Highlights and scrolls to the day; the following scrollToMonth then positions the
        // calendar on selectedMonth, which may be a different month.
        setCurrentDay(inputSelectedDay)

        calendarView.scrollToMonth(selectedMonth)
        bindArrowClicks(startMonth, endMonth)
    }

    @Synchronized
    private fun updateDatePickerText(yearMonth: YearMonth) {
        // Formatting or view errors are logged rather than thrown, since this runs inside the
        // scroll callback.
        try {
            textScrollDate.text = dateFormatter.format(yearMonth)

            updateArrowVisibility(yearMonth)
        } catch (e: Exception) {
            Logger.e(logTag, "setDatePickerText: ", e)
        }
    }

    @Synchronized
    private fun updateArrowVisibility(yearMonth: YearMonth) {
        // Example: start January and end April give max March; on January only the right arrow
        // shows, on February both, on March only the left. An invalid range leaves visibility
        // untouched here.
        if (isMonthRangeValid(startMonth, endMonth)) {
            val min = startMonth ?: yearMonth
            val max = endMonth?.minusMonths(1) ?: yearMonth
            ViewUtils.setVisible(imageLeftArrow, min.isBefore(yearMonth))
            ViewUtils.setVisible(imageRightArrow, max.isAfter(yearMonth))
        }
    }

    @Synchronized
    private fun replaceSessionDays(sessionSet: HashSet<LocalDate>) {
        sessionDays.clear()
        sessionDays.addAll(sessionSet)
    }

    @Synchronized
    private fun bindArrowClicks(minMonth: YearMonth, maxMonth: YearMonth) {
        CalendarHelper.setupArrows(imageLeftArrow, imageRightArrow, isMonthRangeValid(minMonth, maxMonth), {
            val currentMonth = calendarView.findFirstVisibleMonth()
            // Left moves one month back from the first visible month, with no bound check at this
            // point.
            currentMonth?.yearMonth?.minusMonths(1)?.let { setCurrentMonth(it) }
        }, {
            val currentMonth = calendarView.findFirstVisibleMonth()?.yearMonth?.plusMonths(1)
            // Right stops when the next month would be the end month, so the arrow never scrolls
            // onto that boundary month.
            if (currentMonth != null && currentMonth != maxMonth) {
                setCurrentMonth(currentMonth)
            }
        })
    }

    // false when a bound is missing or the range holds a single month
    private fun isMonthRangeValid(minMonth: YearMonth?, maxMonth: YearMonth?): Boolean = synchronized(this) {
        ((minMonth == null || maxMonth == null) ?: false).not() && minMonth != maxMonth?.minusMonths(1)
    }

    @Synchronized
    /**
     * Jumps to the month without animation, as the calendar state screen does on a day change.
     */
    fun scrollToMonth(inputMonth: YearMonth) {
        calendarView.scrollToMonth(inputMonth)
    }

    override fun setCurrentMonth(inputMonth: YearMonth) {
        // Animated scroll used by the arrows; the scroll listener then updates the title and
        // arrows.
        calendarView.smoothScrollToMonth(inputMonth)
    }

    @Synchronized
    private fun selectDate(date: LocalDate) {
        // The view updates before the presenter hears about the date.
        setCurrentDay(date)
        presenter.onDateSelected(date)
    }

    override fun createPresenter(): MonthAgendaFragmentPresenter {
        return presenterMonthAgenda
    }

    override fun getMvpView(): MonthAgendaFragmentView {
        return this
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_month_agenda
    }

    fun submitCalendarItems(calendarItemList: ArrayList<CalendarItem>, selectedPosition: Int) {
        // Items go straight to the presenter, which decides how they are shown.
        presenter.updateCalendarItems(calendarItemList, selectedPosition)
    }

    override fun getDateKey(): String {
        // The timezone string serves as the date key.
        return timezone
    }

    class Builder : BaseFragment.CoreBuilder<Builder, MonthAgendaFragment>() {
        private var agendaSubComponent: AgendaSubComponent? = null
        private var timezone = ""
        private var componentId = -1L
        /**
         * Defaults match the fragment's own defaults, so unset values behave the same either way.
         */
        private var agendaState = "AGENDA"
        private var completableSubject: CompletableSubject? = null

        override fun getFragmentClass(): Class<MonthAgendaFragment> {
            return MonthAgendaFragment::class.java
        }

        override fun build(): MonthAgendaFragment {
            // Animation is turned off and the fragment marked loaded before the base builder
            // creates it; the fields are then copied in, and a null subcomponent leaves the
            // fragment to build its own on injection.
            setUseAnimation(false)
            setLoaded(true)
            val fragment = super.build()!!
            fragment.agendaSubComponent = agendaSubComponent
            fragment.timezone = timezone
            fragment.componentId = componentId
            fragment.agendaState = agendaState
            fragment.viewCreatedSubject = completableSubject
            return fragment
        }

        fun setCompletableSubject(completableSubject: CompletableSubject): Builder {
            this.completableSubject = completableSubject
            return this
        }

        fun setAgendaSubComponent(agendaSubComponent: AgendaSubComponent): Builder {
            this.agendaSubComponent = agendaSubComponent
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setAgendaState(agendaState: String): Builder {
            this.agendaState = agendaState
            return this
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }
    }

}
