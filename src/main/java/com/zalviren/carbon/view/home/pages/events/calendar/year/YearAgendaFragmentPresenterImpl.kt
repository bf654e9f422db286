/*
 * Turns calendar items into a list of whole-year months plus the session dates, and hands them to
 * the view; it also relays month taps onto the shared event bus. A subscribed handler pushes
 * current-day events back into the view with refresh set.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year

import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.event.UpdateCalendarCurrentDayEvent
import com.zalviren.carbon.model.event.UpdateCalendarCurrentMonthEvent
import com.zalviren.carbon.model.event.UpdateCalendarViewStateEvent
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import java.time.LocalDate
import java.time.YearMonth

class YearAgendaFragmentPresenterImpl :
    BaseListFragmentPresenterImpl<YearMonth, YearAgendaFragmentView>(),
    YearAgendaFragmentPresenter {

    override fun postMonthSelected(inputMonth: YearMonth) {
        // The view-state event is posted before the month event, so subscribers receive them in
        // that order.
        BasePresenterImpl.eventBus.post(UpdateCalendarViewStateEvent(1, false))
        BasePresenterImpl.eventBus.post(UpdateCalendarCurrentMonthEvent(inputMonth))
    }

    override fun loadCalendarItems(calendarItemList: ArrayList<CalendarItem>, inputInstanceId: Int) {
        val sessionList = hashSetOf<LocalDate>()

        // Nothing is shown when the list is empty or the index is not below its size.
        if (ListUtils.isNotEmpty(calendarItemList) && calendarItemList.size > inputInstanceId) {

            // Load all dates with session.
            sessionList.addAll(CalendarHelper.getSessionDates(calendarItemList))

            // Select default visible month.
            val visibleDay = calendarItemList[inputInstanceId].day!!
            // The month of the item at inputInstanceId is the one scrolled to; the edge items only
            // set the range.
            val firstMonth = CalendarHelper.toYearMonth(visibleDay)

            // Select the first valid month.
            val startMonth = CalendarHelper.toYearMonth(
                CalendarHelper.findEdgeItem(calendarItemList, view.getComponentId(), view.getAgendaState(), true).day
            )

            // Check the last visible month.
            val endMonth = CalendarHelper.toYearMonth(
                CalendarHelper.findEdgeItem(calendarItemList, view.getComponentId(), view.getAgendaState(), false).day
            )

            // Generate all months for the calendar.
            var currentYear = startMonth.year
            val endYear = endMonth.year
            val yearMonthList = arrayListOf<YearMonth>()
            // Stretches the range to whole years. Example: start 2023-10 and end 2024-02 give 24
            // months, 2023-01..2024-12. If the start year is after the end year, the list stays
            // empty.
            if (currentYear <= endYear) {
                do {
                    for (index in 1..12) {
                        yearMonthList.add(YearMonth.of(currentYear, index))
                    }
                    currentYear++
                } while (currentYear <= endYear)
            }

            view.showCalendarData(
                CalendarHelper.toLocalDate(visibleDay),
                firstMonth,
                sessionList,
                yearMonthList
            )
        }
    }

    /** Event handler for [UpdateCalendarCurrentDayEvent]  */
    @Subscribe
    @Synchronized
    internal fun handleUpdateCalendarCurrentDayEvent(updateCalendarCurrentDayEvent: UpdateCalendarCurrentDayEvent) {
        // Day changes arriving over the bus always pass refresh as true.
        view.setCurrentDay(
            CalendarHelper.toLocalDate(updateCalendarCurrentDayEvent.currentDay),
            true
        )
    }
}
