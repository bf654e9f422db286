/*
 * Presenter for the year grid: it forwards month taps and turns calendar items into the months and
 * session dates the view shows.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year

import com.zalviren.carbon.model.entity.CalendarItem
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import java.time.YearMonth

interface YearAgendaFragmentPresenter :
    BaseListFragmentPresenter<YearMonth, YearAgendaFragmentView> {

    fun postMonthSelected(inputMonth: YearMonth)

    fun loadCalendarItems(calendarItemList: ArrayList<CalendarItem>, inputInstanceId: Int)
}
