/*
 * Declares what the global search screen must show and report back to its presenter. It is a
 * paginated list view of GlobalSearchItem results that also answers queries for the result count
 * and the selected filter lanes. It renders filter lanes, empty and error states, conflict
 * dialogs, attendee cards and regions on a map.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

import java.util.ArrayList

interface GlobalSearchToolbarView : BasePaginatedListFragmentView<GlobalSearchItem> {

    fun getResultCount(): Int

    fun getSelectedFilterLanes(): ArrayList<FilterLane>

    fun showResultPage(position: Int)

    fun showAttendeeCount(eventId: Long)

    fun showSearchHint(hint: String)

    fun showEmptySearch()

    fun showFilterLanes(filterLanes: ArrayList<FilterLane>, eventId: Long)

    /**
     * Unlike showFilterLanes, this call takes no eventId.
     */
    fun updateFilterLanes(filterLanes: ArrayList<FilterLane>)

    fun showConflictDialog(
        conflictMessage: String,
        newSessionTitle: String,
        conflictedSessions: ArrayList<ConflictedSession>
    )

    /**
     * Takes both a general message and a network error message.
     */
    fun showErrorMessage(message: String, networkErrorMessage: String)

    fun showAttendeeCard(attendee: Attendee)

    fun showAttendeeStatus(attendee: Attendee, eventId: Long)

    fun showRegionOnMap(eventId: Long, region: Region, map: Map, itemId: Long, itemType: String)

}
