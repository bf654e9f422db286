// Stand-in for the kizitonwose CalendarView 1.x library (not served): one month of the calendar, as weeks of day cells.
package com.kizitonwose.calendarview.model

import java.io.Serializable
import java.time.DayOfWeek
import java.time.YearMonth

data class CalendarMonth(
    val yearMonth: YearMonth,
    val weekDays: List<List<CalendarDay>>,
    val indexInSameMonth: Int,
    val numberOfSameMonth: Int
) : Comparable<CalendarMonth>, Serializable {

    val year: Int
        get() = yearMonth.year

    val month: Int
        get() = yearMonth.monthValue

    override fun compareTo(other: CalendarMonth): Int = yearMonth.compareTo(other.yearMonth)

    companion object {
        /**
         * Builds the week rows of a month: the first row starts on firstDayOfWeek and is filled
         * with the previous month's last days, the last row is filled up to the end of the week
         * with the next month's first days.
         */
        @JvmStatic
        fun of(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
            val firstDate = yearMonth.atDay(1)
            val lead = (firstDate.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
            var date = firstDate.minusDays(lead.toLong())
            val weeks = ArrayList<List<CalendarDay>>()
            val lastDate = yearMonth.atEndOfMonth()
            while (!date.isAfter(lastDate)) {
                val week = ArrayList<CalendarDay>(7)
                for (i in 0 until 7) {
                    val owner = when {
                        date.isBefore(firstDate) -> DayOwner.PREVIOUS_MONTH
                        date.isAfter(lastDate) -> DayOwner.NEXT_MONTH
                        else -> DayOwner.THIS_MONTH
                    }
                    week.add(CalendarDay(date, owner))
                    date = date.plusDays(1)
                }
                weeks.add(week)
            }
            return CalendarMonth(yearMonth, weeks, 0, 1)
        }
    }
}
