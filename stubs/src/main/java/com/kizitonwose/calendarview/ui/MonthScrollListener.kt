// Stand-in for the kizitonwose CalendarView 1.x library (not served): called with the first visible month after a scroll settles.
package com.kizitonwose.calendarview.ui

import com.kizitonwose.calendarview.model.CalendarMonth

typealias MonthScrollListener = (CalendarMonth) -> Unit
