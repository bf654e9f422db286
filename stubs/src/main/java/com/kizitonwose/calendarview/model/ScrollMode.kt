// Stand-in for the kizitonwose CalendarView 1.x library (not served): how months scroll (free or one page at a time).
package com.kizitonwose.calendarview.model

enum class ScrollMode {
    CONTINUOUS,
    PAGED
}
