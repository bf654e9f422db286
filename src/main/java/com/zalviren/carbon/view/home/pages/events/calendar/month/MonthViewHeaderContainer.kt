/*
 * Holds a month header's title text and container view, which the header binder fills with the
 * month name or hides for the end month.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.kizitonwose.calendarview.ui.ViewContainer

class MonthViewHeaderContainer(view: View): ViewContainer(view) {
    val headerText: TextView = view.findViewById(R.id.text_month_header)
    val headerView: View = view.findViewById(R.id.view_month_header)
}
