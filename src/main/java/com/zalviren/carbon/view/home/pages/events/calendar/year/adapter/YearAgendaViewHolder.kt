/*
 * Binds one month row: a CalendarView set up to show exactly that month, with day cells and day
 * clicks handed to CalendarHelper and the header drawn by a private binder. All state comes in
 * through onBind from the adapter, and the holder keeps none of it between binds. The day size and
 * the header binder are assigned before calendarView.setup, which runs last with the row's month
 * as both its start month and its end month.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

class YearAgendaViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(7576)
    lateinit var msflAgendaYear: MultiStateFrameLayout

    @BindView(6656)
    lateinit var calendarView: CalendarView

    @BindView(8332)
    lateinit var viewFocus: View

    fun onBind(indexMonth: YearMonth,
             daySize: Int,
             daysOfWeek: Array<DayOfWeek>,
             inputSelectedDay: LocalDate,
             inputToday: LocalDate,
             monthTitleFormatter: DateTimeFormatter,
             mapSessionDays: Set<LocalDate>,
             componentId: Long,
             timezone: String,
             agendaState: String) {

        // The height is fixed to daySize, and the width is left for the library to fit to the
        // view.
        calendarView.daySize = CalendarView.sizeAutoWidth(daySize)

        CalendarHelper.setupCalendarView(calendarView,
                mapSessionDays,
                null,
                true,
                null,
                { d, dayContainer ->
                    CalendarHelper.applyDayLayout(dayContainer, d, inputToday)
                },
                { day ->
                    CalendarHelper.openDayAgenda(day, timezone, componentId, agendaState)
                },
                null)
        calendarView.monthHeaderBinder = MonthHeaderBinder(daysOfWeek, monthTitleFormatter, inputToday)
        // The first day of the week comes from the first element of daysOfWeek, so that array must
        // not be empty, or first() throws.
        calendarView.setup(indexMonth, indexMonth, daysOfWeek.first())
    }

    /**
     * The title color is chosen by comparing months: with date 2024-03-15, only the March 2024
     * header gets current_month_title, and every other month gets month_title.
     */
    private class MonthHeaderBinder(private val weeks: Array<DayOfWeek>, private val formatter: DateTimeFormatter, private val date: LocalDate) : MonthHeaderFooterBinder<MonthViewHeaderContainer> {
        override fun create(view: View): MonthViewHeaderContainer {
            return MonthViewHeaderContainer(view)
        }

        override fun bind(value: MonthViewHeaderContainer, calendarMonth: CalendarMonth) {
            val legendLayout = value.legendLayout
            CalendarHelper.setupLegend(legendLayout, weeks)
            value.titleView.setText(formatter.format(calendarMonth.yearMonth))
            value.titleView.setTextColor(ResourceHelper.getColor(if (calendarMonth.yearMonth == YearMonth.from(date)) R.color.current_month_title else R.color.month_title))
        }
    }

    /**
     * Both views are looked up once, when the container is created, and are then reused on each
     * header bind.
     */
    private class MonthViewHeaderContainer(view: View) : ViewContainer(view) {
        val titleView: TextView
        val legendLayout: ViewGroup

        init {
            titleView = view.findViewById(R.id.tv_month_title)
            legendLayout = view.findViewById(R.id.layout_legend)
        }
    }


}
