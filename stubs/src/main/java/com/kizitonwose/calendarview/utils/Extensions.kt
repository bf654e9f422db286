// Stand-in for the kizitonwose CalendarView 1.x library (not served): date helpers and the day cell size.
package com.kizitonwose.calendarview.utils

import java.time.LocalDate
import java.time.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)

val YearMonth.next: YearMonth
    get() = this.plusMonths(1)

val YearMonth.previous: YearMonth
    get() = this.minusMonths(1)

/**
 * Size of a day cell in pixels. Int.MIN_VALUE for a dimension means "derived": the width then
 * splits the calendar width into seven columns, and the height follows the width (square cells).
 */
data class Size(val width: Int, val height: Int)
