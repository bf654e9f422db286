/*
 * Presenter contract for search results: it adds to the event list presenter the join, access,
 * email invite, join-code and profile-update actions that the fragment triggers.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter

interface SearchResultPresenter : EventListPresenter<SearchResultView> {
    fun requestInvite(eventId: Long, input: String)

    fun joinEvent(event: Event)

    fun requestAccess(event: Event)

    fun onUpdateProfile()

    fun joinWithCode(event: Event, inputCode: String)
}
