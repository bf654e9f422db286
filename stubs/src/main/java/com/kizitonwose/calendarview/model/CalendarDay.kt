// Stand-in for the kizitonwose CalendarView 1.x library (not served): one day cell of a month grid.
package com.kizitonwose.calendarview.model

import java.io.Serializable
import java.time.LocalDate

data class CalendarDay(val date: LocalDate, val owner: DayOwner) : Comparable<CalendarDay>, Serializable {

    /** Day of month, 1..31. */
    val day: Int
        get() = date.dayOfMonth

    override fun compareTo(other: CalendarDay): Int = date.compareTo(other.date)
}
