package com.zalviren.carbon.provider.helper

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateCalendarCurrentDayEvent
import com.zalviren.carbon.model.event.UpdateCalendarViewStateEvent
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.base.BasePresenterImpl
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import io.realm.Realm
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * The agenda calendars (day strip, month and year views): conversions between the app's
 * [Day], java.time dates and [CalendarItem]s, the calendar views' day cells, legend and arrows,
 * and which days have sessions.
 *
 * Calendar view types: [VIEW_DAY] 0, [VIEW_MONTH] 1, [VIEW_YEAR] 2. Agenda states: "AGENDA" (every
 * session of the feature) and "MY_AGENDA" (joined sessions only).
 */
object CalendarHelper {

    private const val TAG = "CalendarHelper"
    const val VIEW_DAY = 0
    const val VIEW_MONTH = 1
    const val VIEW_YEAR = 2
    const val STATE_MY_AGENDA = "MY_AGENDA"

    //region view types

    @JvmStatic
    fun getCalendarViewName(calendarView: Int): String = when (calendarView) {
        VIEW_MONTH -> "month"
        VIEW_YEAR -> "year"
        else -> "day"
    }

    /**
     * The view type of a calendar view name ("day", "month", "year"); unknown names give the day
     * view.
     */
    @JvmStatic
    fun getViewType(calendarViewName: String?): Int = when (calendarViewName?.trim()?.lowercase(Locale.ROOT)) {
        "month" -> VIEW_MONTH
        "year" -> VIEW_YEAR
        else -> VIEW_DAY
    }

    //endregion

    //region dates

    private fun zoneOf(timezone: String?): ZoneId = try {
        if (timezone.isNullOrBlank()) ZoneId.systemDefault() else ZoneId.of(timezone)
    } catch (e: Exception) {
        Logger.e(TAG, "zoneOf: $timezone", e)
        ZoneId.systemDefault()
    }

    /**
     * Today in the timezone (the device's when none is given).
     */
    @JvmStatic
    @JvmOverloads
    fun getToday(timezone: String? = null): LocalDate = LocalDate.now(zoneOf(timezone))

    /**
     * The calendar date of the day; today when there is no day.
     */
    @JvmStatic
    fun toLocalDate(day: Day?): LocalDate {
        val date = day?.date ?: return getToday()
        return LocalDate.of(date.year, date.monthOfYear, date.dayOfMonth)
    }

    /**
     * The day starting at midnight of the date in the timezone given as date key.
     */
    @JvmStatic
    fun toDay(date: LocalDate, dateKey: String?): Day {
        val zone = try {
            if (dateKey.isNullOrBlank()) DateTimeZone.getDefault() else DateTimeZone.forID(dateKey)
        } catch (e: Exception) {
            DateTimeZone.getDefault()
        }
        val start = DateTime(date.year, date.monthValue, date.dayOfMonth, 0, 0, zone)
        return Day(start, start.dayOfWeek().getAsText(Locale.getDefault()).uppercase(Locale.getDefault()))
    }

    @JvmStatic
    fun toYearMonth(day: Day?): YearMonth = YearMonth.from(toLocalDate(day))

    @JvmStatic
    fun toYearMonth(date: LocalDate): YearMonth = YearMonth.from(date)

    /**
     * The date in the event's timezone of a date picked on the device: the device's midnight of
     * that date, seen in the timezone.
     */
    @JvmStatic
    fun convertDate(date: LocalDate, timezone: String?): LocalDate =
        date.atStartOfDay(ZoneId.systemDefault()).withZoneSameInstant(zoneOf(timezone)).toLocalDate()

    /**
     * The weekdays starting with the locale's first day of the week.
     */
    @JvmStatic
    fun getDaysOfWeek(): Array<DayOfWeek> {
        val first = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        return Array(7) { index -> first.plus(index.toLong()) }
    }

    @JvmStatic
    fun getScrollDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())

    @JvmStatic
    fun getMonthHeaderFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())

    @JvmStatic
    fun getMonthFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy", Locale.getDefault())

    @JvmStatic
    fun getMonthTitleFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM", Locale.getDefault())

    //endregion

    //region calendar items

    @JvmStatic
    fun indexOfDay(items: List<CalendarItem>?, day: Day?): Int {
        if (items == null || day == null) return -1
        val date = toLocalDate(day)
        return items.indexOfFirst { item -> item.day != null && toLocalDate(item.day) == date }
    }

    /**
     * The dates of the items that have sessions (their selection is active).
     */
    @JvmStatic
    fun getSessionDates(items: List<CalendarItem>?): Set<LocalDate> =
        items.orEmpty().filter { it.isSelectionActive && it.day != null }.map { toLocalDate(it.day) }.toSet()

    /**
     * The first (oldest) or last item that has sessions for the feature and agenda state; the
     * list's first or last item when none has.
     */
    @JvmStatic
    fun findEdgeItem(items: List<CalendarItem>, componentId: Long, agendaState: String?, oldest: Boolean): CalendarItem {
        val ordered = if (oldest) items else items.asReversed()
        return ordered.firstOrNull { item ->
            item.day != null && (item.isSelectionActive || hasSessions(toLocalDate(item.day), componentId, agendaState))
        } ?: ordered.first()
    }

    /**
     * Whether the feature has a session starting on the date (in its event's timezone); for
     * "MY_AGENDA" only joined sessions count.
     */
    @JvmStatic
    fun hasSessions(date: LocalDate, componentId: Long, agendaState: String?): Boolean {
        val component = ComponentHelper.getComponent(componentId)
        val zone = zoneOf(component?.let { SessionHelper.timezoneOf(it.eventId) })
        val start = date.atStartOfDay(zone).toInstant().toEpochMilli()
        val end = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val myAgendaOnly = STATE_MY_AGENDA == agendaState
        return try {
            Realm.getDefaultInstance().use { realm ->
                realm.where(Session::class.java).equalTo("componentId", componentId).findAll().any { session ->
                    session.startTime in start until end && (!myAgendaOnly || SessionHelper.isInMyAgenda(session))
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "hasSessions: ", e)
            false
        }
    }

    /**
     * Opens the day view of the agenda on the day.
     */
    @JvmStatic
    fun openDayAgenda(day: CalendarDay, timezone: String?, componentId: Long, agendaState: String?) {
        Logger.debug(TAG, "openDayAgenda() called with: day = [${day.date}], componentId = [$componentId], agendaState = [$agendaState]")
        BasePresenterImpl.post(UpdateCalendarViewStateEvent(VIEW_DAY, false))
        BasePresenterImpl.post(UpdateCalendarCurrentDayEvent(toDay(day.date, timezone)))
    }

    //endregion

    //region views

    /**
     * Fills the legend with the short weekday names, one text per weekday.
     */
    @JvmStatic
    fun setupLegend(legendLayout: ViewGroup?, daysOfWeek: Array<DayOfWeek>) {
        if (legendLayout == null) return
        val locale = Locale.getDefault()
        daysOfWeek.forEachIndexed { index, dayOfWeek ->
            val textView = legendLayout.getChildAt(index) as? TextView ?: TextView(legendLayout.context).also {
                it.gravity = Gravity.CENTER
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                it.setTextColor(ResourceHelper.getColor(R.color.calendar_text))
                legendLayout.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            textView.text = dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
        }
    }

    /**
     * Shows both arrows when the range needs them and binds their taps.
     */
    @JvmStatic
    fun setupArrows(leftArrow: ImageView, rightArrow: ImageView, visible: Boolean, onLeft: () -> Unit, onRight: () -> Unit) {
        leftArrow.visibility = if (visible) View.VISIBLE else View.GONE
        rightArrow.visibility = if (visible) View.VISIBLE else View.GONE
        leftArrow.setOnClickListener { onLeft() }
        rightArrow.setOnClickListener { onRight() }
    }

    /**
     * Binds the calendar's day cells. Without a dayBinder the cells show the day number: days of
     * other months and of endMonth are hidden, today and session days are marked and
     * days without sessions are dimmed. A tap on a day of the shown month goes to onDayClicked and
     * onDayTap.
     */
    @JvmStatic
    fun setupCalendarView(
        calendarView: CalendarView,
        sessionDays: Set<LocalDate>,
        endMonth: YearMonth?,
        compact: Boolean = false,
        onDayClicked: OnAsyncSetter<CalendarDay>? = null,
        dayBinder: ((CalendarDay, DayViewContainer) -> Unit)? = null,
        onDayTap: ((CalendarDay) -> Unit)? = null,
        isToday: OnAsyncGetter<Boolean, LocalDate>? = null,
        hasSession: OnAsyncGetter<Boolean, LocalDate>? = null,
    ) {
        calendarView.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer = DayViewContainer(view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.sessionDays = sessionDays
                container.compact = compact
                container.view.setOnClickListener {
                    if (day.owner == DayOwner.THIS_MONTH) {
                        onDayClicked?.onResult(day)
                        onDayTap?.invoke(day)
                    }
                }
                if (dayBinder != null) {
                    dayBinder(day, container)
                } else {
                    val inMonth = day.owner == DayOwner.THIS_MONTH &&
                        (endMonth == null || YearMonth.from(day.date) != endMonth)
                    val today = isToday?.get(day.date) ?: (day.date == getToday())
                    val withSessions = sessionDays.contains(day.date) || (hasSession?.get(day.date) ?: false)
                    bindDay(container, day.date, inMonth, today, withSessions)
                }
            }
        }
    }

    /**
     * The year view's day cell: the day number of days in the month, today marked and session days
     * highlighted.
     */
    @JvmStatic
    fun applyDayLayout(container: DayViewContainer, day: CalendarDay, today: LocalDate) {
        val inMonth = day.owner == DayOwner.THIS_MONTH
        bindDay(container, day.date, inMonth, day.date == today, container.sessionDays.contains(day.date))
    }

    private fun bindDay(container: DayViewContainer, date: LocalDate, inMonth: Boolean, today: Boolean, withSessions: Boolean) {
        val textView = container.textView ?: return
        if (!inMonth) {
            textView.text = ""
            textView.background = null
            container.view.isClickable = false
            return
        }
        textView.text = date.dayOfMonth.toString()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (container.compact) 10f else 14f)
        textView.setTypeface(null, if (today) Typeface.BOLD else Typeface.NORMAL)
        textView.setTextColor(
            ResourceHelper.getColor(
                when {
                    today -> R.color.calendar_highlight
                    withSessions -> R.color.calendar_text
                    else -> R.color.calendar_text_disabled
                }
            )
        )
        textView.background = if (withSessions) ResourceHelper.getDrawable(R.drawable.bg_calendar_session_day) else null
        container.view.isClickable = withSessions
    }

    //endregion

    /**
     * A calendar day cell: the cell's text view (the cell itself, the view with id
     * calendar_day_text or its first text view) and the session days it is bound with.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        val textView: TextView? = view as? TextView
            ?: view.findViewById(R.id.calendar_day_text)
            ?: findFirstTextView(view)
        var sessionDays: Set<LocalDate> = emptySet()
        var compact: Boolean = false

        private companion object {
            fun findFirstTextView(view: View): TextView? {
                if (view is TextView) return view
                if (view is ViewGroup) {
                    for (index in 0 until view.childCount) {
                        findFirstTextView(view.getChildAt(index))?.let { return it }
                    }
                }
                return null
            }
        }
    }
}
