package com.zalviren.carbon.view.home.pages.events.calendar.state

import com.zalviren.carbon.model.entity.CalendarItem
import com.drarerex.frame.model.Day
import com.drarerex.frame.view.fragment.BaseFragmentView
import io.reactivex.rxjava3.core.Completable

/**
 * One agenda page ("AGENDA" or "MY_AGENDA") with its day, month and year calendar tabs.
 */
interface AgendaStateFragmentView : BaseFragmentView {

    fun setSelectedDay(inputDay: Day)

    /**
     * viewState is the calendar tab: 0 day, 1 month, 2 year. With current set, the tab's
     * calendar only scrolls to the selected day; otherwise the pager moves to the tab.
     */
    fun setCalendarViewState(viewState: Int, current: Boolean)

    fun getAgendaState(): String

    fun getTimezone(): String

    /**
     * Builds the calendar tabs for the given days and completes once each tab has received them.
     * day is the day to open on, time the preselected time (-1 for none) and current tells whether
     * the agenda is opened on the current day.
     */
    fun prepareCalendarFragments(
        inputCalendarItemList: ArrayList<CalendarItem>,
        viewState: Int,
        day: Day,
        time: Long,
        current: Boolean
    ): Completable

    /** A day changed its "has sessions" state, for example after joining or leaving a session. */
    fun updateCalendarItem(inputCalendarItem: CalendarItem)
}
