/*
 * Declares the presenter behind the event global search toolbar, a list presenter over
 * GlobalSearchItem results shown in a GlobalSearchToolbarView. Its calls cover keyword search,
 * region and filter lane filtering, recent searches, and actions on session and attendee results.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

import java.util.ArrayList

interface GlobalSearchToolbarPresenter : BaseListFragmentPresenter<GlobalSearchItem, GlobalSearchToolbarView> {

    fun setSearchEnabled(isEnabled: Boolean)

    fun clearSearchQuery()

    fun searchByKeyword(keyword: String)

    fun filterByRegion(eventId: Long, selectedLane: Region)

    /**
     * Takes a java.util.ArrayList, the same type that
     * GlobalSearchToolbarView.getSelectedFilterLanes returns, so the view's current selection can
     * be passed straight in.
     */
    fun applyFilterLanes(filterLanes: ArrayList<FilterLane>)

    fun loadRecentSearches()

    fun saveSearchFilter(eventId: Long, id: Long, type: String)

    fun clearRecentSearch(eventId: Long)

    fun removeRecentSearch(articleId: Long)

    fun openSessionDetail(id: Long)

    fun setSessionBookmark(id: Long, source: String, isBookMarked: Boolean)

    /**
     * The reminder choice is a ReminderOption enum value, so it comes from a fixed set.
     */
    fun scheduleSessionReminder(eventId: Long, session: Session, selectedOption: ReminderOption)

    fun setAttendeeConnected(attendee: Attendee, eventId: Long, isConnected: Boolean)

    fun openAttendeeProfile(attendee: Attendee)

}
