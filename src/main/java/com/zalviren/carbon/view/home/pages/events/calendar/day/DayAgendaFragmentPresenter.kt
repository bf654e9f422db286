/*
 * Declares the single presenter action that publishes a newly chosen calendar day.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.drarerex.frame.model.Day
import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface DayAgendaFragmentPresenter : BaseFragmentPresenter<DayAgendaFragmentView> {
    fun postCurrentDay(currentDay: Day)
}
