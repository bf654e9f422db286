/*
 * Declares what the month agenda screen reports to its presenter: a chosen date, and a refreshed
 * list of calendar items with a selected position.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import com.zalviren.carbon.model.entity.CalendarItem
import com.drarerex.frame.view.fragment.BaseFragmentPresenter
import java.time.LocalDate
import java.util.ArrayList

interface MonthAgendaFragmentPresenter : BaseFragmentPresenter<MonthAgendaFragmentView> {

    fun onDateSelected(date: LocalDate)

    fun updateCalendarItems(sessionList: ArrayList<CalendarItem>, selectedPosition: Int)
}
