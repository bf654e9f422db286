package com.zalviren.carbon.view.home.pages.events.calendar.year

import com.drarerex.frame.view.fragment.list.BaseListFragmentView
import java.time.LocalDate
import java.time.YearMonth

/**
 * Month-grid view. setCurrentDay defaults isRefresh to false, and only the presenter's day event
 * passes true.
 */
interface YearAgendaFragmentView :
    BaseListFragmentView<YearMonth> {

    /** Get the agenda state.  */
    fun getAgendaState(): String

    /** Get Component ID  */
    fun getComponentId(): Long

    /** Set current day and update UI.  */
    fun setCurrentDay(inputLocalDate: LocalDate, isRefresh: Boolean = false)

    /** Display calendar data.  */
    fun showCalendarData(
        inputSelectedDay: LocalDate,
        selectedMonth: YearMonth,
        inputMapSessionDays: HashSet<LocalDate>,
        yearMonthList: ArrayList<YearMonth>
    )
}
