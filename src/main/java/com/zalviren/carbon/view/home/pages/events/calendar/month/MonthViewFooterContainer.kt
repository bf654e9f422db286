/*
 * Holds a month's footer view so the footer binder can hide it for the end month.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import android.view.View
import com.zalviren.carbon.R
import com.kizitonwose.calendarview.ui.ViewContainer

class MonthViewFooterContainer(view: View): ViewContainer(view) {
    val footerView: View = view.findViewById(R.id.view_month_footer)
}
