package com.zalviren.carbon.view.home.pages.events.agenda

import com.zalviren.carbon.model.entity.Track
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import io.reactivex.rxjava3.core.Completable

/**
 * The agenda toolbar screen: the presenter hands it the agenda title with the lanes of the
 * component, then asks it to build the "Agenda" and "My agenda" pages.
 */
interface AgendaToolbarView : BaseToolbarFragmentView {

    /**
     * Builds both agenda pages. dayId is the day the pages open on (-1 for none) and
     * presetCalenderView the calendar view preset by the component ("day", "month", "year").
     */
    fun prepareAgenda(dayId: Long, presetCalenderView: String): Completable

    fun updateTrackList(title: String, trackList: ArrayList<Track>)
}
