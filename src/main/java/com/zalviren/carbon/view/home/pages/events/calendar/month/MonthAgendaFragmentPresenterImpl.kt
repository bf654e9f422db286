/*
 * Presenter that works out which months a month calendar shows and which days carry markers,
 * falling back to a fixed window around the current month when there are no usable items. It reads
 * settings from MonthAgendaFragmentView and then pushes the range back through showCalendarRange.
 * A date selection is posted as two events, and the synchronized subscribers pass day and month
 * updates on to the view.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.event.UpdateCalendarCurrentDayEvent
import com.zalviren.carbon.model.event.UpdateCalendarCurrentMonthEvent
import com.zalviren.carbon.model.event.UpdateCalendarViewStateEvent
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import java.time.LocalDate
import java.time.YearMonth

class MonthAgendaFragmentPresenterImpl : BaseFragmentPresenterImpl<MonthAgendaFragmentView>(), MonthAgendaFragmentPresenter {

    override fun updateCalendarItems(calendarItemList: ArrayList<CalendarItem>, startIndex: Int) {
        // Stays empty on the fallback path, so the calendar then shows no markers.
        val mCalendarIndicators = HashSet<LocalDate>()

        // startIndex must fall inside the list; otherwise the fallback window is used, even when
        // the list has items.
        if (ListUtils.isNotEmpty(calendarItemList) && calendarItemList.size > startIndex) {
            mCalendarIndicators.addAll(CalendarHelper.getSessionDates(calendarItemList))
            // The !! throws if the item at startIndex has no day.
            val startDate = calendarItemList[startIndex].day!!
            val currentMonth = CalendarHelper.toYearMonth(startDate)
            // The two findEdgeItem calls differ only in the last flag, and their days become the
            // lower and upper month bounds.
            val oldestItem = CalendarHelper.findEdgeItem(calendarItemList, view.getComponentId(), view.getAgendaState(), true).day
            val startOldestItem = CalendarHelper.toYearMonth(oldestItem)
            val newestItem = CalendarHelper.findEdgeItem(calendarItemList, view.getComponentId(), view.getAgendaState(), false).day
            val endNewestItem = CalendarHelper.toYearMonth(newestItem)
            val firstDay = CalendarHelper.toLocalDate(startDate)
            // The end passed is the month after the newest item's month.
            view.showCalendarRange(firstDay, currentMonth, startOldestItem, endNewestItem.plusMonths(1), mCalendarIndicators)
        } else {
            /*
             * WE USE 2 MONTHS BEFORE NOW TO 2 MONTHS AFTER NOW
             */
            val now = YearMonth.now()
            // For a current month of May, this gives March as the start and July as the end, and
            // August is passed to the view.
            val thisMonthStart = now.minusMonths(2)
            val thisMonthEnd = now.plusMonths(2)
            val firstDay = CalendarHelper.getToday(view.getDateKey())
            view.showCalendarRange(firstDay, now, thisMonthStart, thisMonthEnd.plusMonths(1), mCalendarIndicators)
        }
    }

    override fun onDateSelected(inputDate: LocalDate) {
        // The view-state event is posted before the current-day event.
        BasePresenterImpl.post(UpdateCalendarViewStateEvent(0, false))
        BasePresenterImpl.post(UpdateCalendarCurrentDayEvent(CalendarHelper.toDay(inputDate, view.getDateKey())))
    }

    /**
     * Synchronized on this presenter, so the two handlers never run at the same time on one
     * instance.
     */
    @Subscribe
    @Synchronized
    internal fun handleUpdateCalendarCurrentDayEvent(event: UpdateCalendarCurrentDayEvent) {
        view.setCurrentDay(CalendarHelper.toLocalDate(event.currentDay), true)
    }

    @Subscribe
    @Synchronized
    internal fun handleUpdateCalendarCurrentMonthEvent(event: UpdateCalendarCurrentMonthEvent) {
        view.setCurrentMonth(event.currentMonth)
    }


}
