/*
 * The view callback the presenter uses to set the current day.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.drarerex.frame.model.Day
import com.drarerex.frame.view.fragment.BaseFragmentView

interface DayAgendaFragmentView : BaseFragmentView {
    /**
     * update defaults to false, which changes only the agenda; passing true also selects the day
     * in the date strip.
     */
    fun setCurrentDay(inputDay: Day, update: Boolean = false)
}
