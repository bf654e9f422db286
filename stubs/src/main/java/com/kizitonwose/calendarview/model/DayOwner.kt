// Stand-in for the kizitonwose CalendarView 1.x library (not served): which month a day cell belongs to.
package com.kizitonwose.calendarview.model

/**
 * A month grid shows the trailing days of the previous month and the leading days of the next
 * month to fill its first and last week; their owner tells them apart from the month's own days.
 */
enum class DayOwner {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}
