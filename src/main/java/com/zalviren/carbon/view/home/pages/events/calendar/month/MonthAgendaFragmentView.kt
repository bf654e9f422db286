/*
 * Contract that the month calendar presenter calls to read the date key, agenda state and
 * component id, and to push ranges, markers and the current day or month.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import com.drarerex.frame.view.fragment.BaseFragmentView
import java.time.LocalDate
import java.time.YearMonth

interface MonthAgendaFragmentView : BaseFragmentView {

    fun getDateKey(): String?

    fun getAgendaState(): String?

    fun getComponentId(): Long

    fun showCalendarRange(
            firstDay: LocalDate,
            currentMonth: YearMonth,
            startDate: YearMonth,
            endDate: YearMonth,
            inputDateList: HashSet<LocalDate>)

    /**
     * The presenter's event handler always passes true for isEmphasized.
     */
    fun setCurrentDay(date: LocalDate, isEmphasized: Boolean = false)

    fun setCurrentMonth(yearMonth: YearMonth)
}
