package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.view.home.pages.events.list.EventListView

/**
 * One tab of the event search results (upcoming or past events).
 */
interface SearchResultView : EventListView {

    /**
     * Offers to update the profile or to request access to eventId by e-mail.
     */
    fun showInviteOnlyDialog(eventId: Long, title: String, message: String, inviteOnly: Boolean)

    fun openEventOverview(event: Event)

    fun showJoinCodeDialog(event: Event)

    fun showMessage(title: String, message: String)

    fun onNavigateBack()

    /**
     * True for the tab that lists events which have ended.
     */
    fun shouldShowPastEvents(): Boolean
}
