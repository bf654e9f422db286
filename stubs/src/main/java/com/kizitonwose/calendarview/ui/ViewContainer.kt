// Stand-in for the kizitonwose CalendarView 1.x library (not served): holder of the views of one day, header or footer cell.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
