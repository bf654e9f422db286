/*
 * Callbacks the presenter uses to show past, upcoming or community lists, react to community
 * changes and open an event overview.
 */
package com.zalviren.carbon.view.home.pages.events

import com.zalviren.carbon.model.entity.Event
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface EventsHomeToolbarView : BaseToolbarFragmentView {
    fun onCommunityExistenceChanged(hasCommunity: Boolean)
    fun showUpcomingEvents()
    fun showCommunityEvents()
    fun openEventOverview2(event: Event)
    fun showPastEvents()
}
