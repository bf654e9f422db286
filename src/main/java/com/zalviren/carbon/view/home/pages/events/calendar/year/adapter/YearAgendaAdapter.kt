/*
 * Feeds a list of months to a RecyclerView, one row per month, with each row drawn by
 * YearAgendaViewHolder as a one-month calendar. The adapter keeps shared display state: the
 * selected day, today, the set of session days and the set of months derived from it. Every bind
 * passes that state to the holder. Setters change the state and then rebind only the affected
 * months or every row, except setDisplayState, which rebinds nothing itself. A month that has
 * session days gets view type 1, with a clickable background; any other month gets type 2, with no
 * click.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

class YearAgendaAdapter(
        private val componentId: Long,
        private val timezone: String,
        private val agendaState: String,
        private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<YearMonth>) : BaseRecyclerAdapter<YearMonth, YearAgendaViewHolder>() {

    private val dateFormatter: DateTimeFormatter
    private val daySize: Int
    private var daysOfWeek: Array<DayOfWeek> = CalendarHelper.getDaysOfWeek()
    private var selectedDay: LocalDate
    private var today: LocalDate
    /**
     * Replaced as a whole, never merged, by setSessionDays and setDisplayState; the same set
     * object is handed to every holder.
     */
    private var sessionDays: HashSet<LocalDate>
    /**
     * Only ever added to: nothing here removes entries, so once a session day in a month has been
     * seen, that month stays view type 1.
     */
    private var sessionMonths: HashSet<YearMonth>

    init {
        dateFormatter = CalendarHelper.getMonthTitleFormatter()
        daySize = ResourceHelper.getDimensionPixelSize(R.dimen.year_calendar_day_size)
        selectedDay = CalendarHelper.getToday()
        today = CalendarHelper.getToday()
        sessionDays = HashSet<LocalDate>()
        sessionMonths = HashSet<YearMonth>()
    }

    @Synchronized
    fun addSessionMonths(mapSessionDays: HashSet<LocalDate>) {
        for (sessionMonth in mapSessionDays) {
            sessionMonths.add(YearMonth.from(sessionMonth))
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): YearAgendaViewHolder {
        val itemView = inflateHolderView(parent, R.layout.item_year_agenda)
        val viewHolder = YearAgendaViewHolder(itemView)
        // The view type is fixed when the holder is created, and RecyclerView reuses holders only
        // within the same type, so the listener and background set here match every month later
        // bound to this holder.
        if (1 == viewType) {
            // Only months with sessions are clickable
            ListUtils.setItemClickListener(viewHolder.viewFocus, viewHolder, itemClickListener, items)
            viewHolder.viewFocus.setBackground(ResourceHelper.getDrawable(R.drawable.bg_year_agenda_month))
        } else {
            viewHolder.viewFocus.setBackground(null)
            viewHolder.viewFocus.setOnClickListener(null)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: YearAgendaViewHolder, position: Int) {
        holder.onBind(items[position],
                daySize,
                daysOfWeek,
                selectedDay,
                today,
                dateFormatter,
                sessionDays,
                componentId,
                timezone,
                agendaState)
    }

    @Synchronized
    fun scrollToDate(inputDay: LocalDate) {
        scrollToMonth(YearMonth.from(inputDay))
    }

    @Synchronized
    fun scrollToMonth(yearMonth: YearMonth) {
        // A negative index means the month is not in the items; scrolling is then skipped, as it
        // is when no RecyclerView or LinearLayoutManager is attached.
        val scrollPosition: Int = ListUtils.indexOf(items, yearMonth)
        val list = recyclerView
        if (scrollPosition > -1 && list != null) {
            val layoutManager = list.layoutManager
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                // An offset of 0 puts the month's row at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
            }
        }
    }

    @Synchronized
    fun setSelectedDay(inputDay: LocalDate, scroll: Boolean) {
        // Passing the current day again is a no-op, with no rebind and no scroll.
        if (inputDay != selectedDay) {
            val oldDate = YearMonth.from(selectedDay)
            selectedDay = inputDay
            val newDate = YearMonth.from(inputDay)
            // Both the new month and the old month are rebound; when both days fall in the same
            // month, that row is refreshed twice.
            refreshItem(newDate)
            refreshItem(oldDate)

            if (scroll) {
                scrollToDate(inputDay)
            }
        }
    }

    @Synchronized
    fun setSessionDays(mapSessionDays: HashSet<LocalDate>, monthToUpdate: YearMonth?) {
        // The caller's set is stored without copying, so later changes to it show up at the next
        // bind.
        sessionDays = mapSessionDays
        addSessionMonths(mapSessionDays)
        if (monthToUpdate != null) {
            // A null month falls back to rebinding every row.
            refreshItem(monthToUpdate)
        } else {
            refreshAll()
        }
    }

    @Synchronized
    fun setDisplayState(selectedDay: LocalDate,
                        mapSessionDays: HashSet<LocalDate>, today: LocalDate) {
        this.selectedDay = selectedDay
        sessionDays = mapSessionDays
        addSessionMonths(mapSessionDays)
        this.today = today
    }


    // 1: month with sessions, 2: month without sessions
    override fun getItemViewType(position: Int): Int {
        return if (sessionMonths.contains(items[position])) 1 else 2
    }


}
