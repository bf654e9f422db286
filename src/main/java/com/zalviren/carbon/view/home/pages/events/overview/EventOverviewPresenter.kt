/*
 * Lists the calls EventOverviewFragment makes on its presenter: loading the event, registering or
 * requesting to join, submitting a join code, requesting an invite and opening the profile.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import com.zalviren.carbon.model.entity.Event
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface EventOverviewPresenter : BaseToolbarFragmentPresenter<EventOverviewView> {
	fun loadEventDetails(event: Event?, eventId: Long)
	fun registerForEvent(eventId: Long)
	fun requestEventJoin(event: Event?, eventId: Long)
	fun submitJoinCode(event: Event?, eventId: Long, code: String?)
	fun openProfile()
	fun requestInvite(eventId: Long, email: String?)
}
