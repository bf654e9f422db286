/*
 * Publishes chosen days as UpdateCalendarCurrentDayEvent and, through the Guava @Subscribe
 * handler, passes received days to the view with update set to true, so the date strip moves as
 * well.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.zalviren.carbon.model.event.UpdateCalendarCurrentDayEvent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.model.Day
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

class DayAgendaFragmentPresenterImpl : BaseFragmentPresenterImpl<DayAgendaFragmentView>(), DayAgendaFragmentPresenter {

    @Subscribe
    @Synchronized
    internal fun handleUpdateCalendarCurrentDayEvent(updateCalendarCurrentDayEvent: UpdateCalendarCurrentDayEvent) {
        view.setCurrentDay(updateCalendarCurrentDayEvent.currentDay, true)
    }

    @Synchronized
    override fun postCurrentDay(currentDay: Day) {
        BasePresenterImpl.post(UpdateCalendarCurrentDayEvent(currentDay))
    }
}
