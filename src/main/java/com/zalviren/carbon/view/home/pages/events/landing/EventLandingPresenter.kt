/*
 * Declares the calls an event landing screen makes into its presenter, typed to EventLandingView
 * through BaseToolbarFragmentPresenter. Every method here takes the id of the event it acts on.
 * Most return nothing; isEventJoined answers at once, and deleteEvent returns an RxJava
 * Completable that the caller subscribes to.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

import io.reactivex.rxjava3.core.Completable

interface EventLandingPresenter : BaseToolbarFragmentPresenter<EventLandingView> {

    fun refreshEvent(eventId: Long)

    fun loadEvent(eventId: Long)

    fun leaveEvent(eventId: Long)

    fun isEventJoined(eventId: Long): Boolean

    fun trackEventView(eventId: Long)

    fun dismissEventBanner(eventId: Long)

    fun updateEventStatus(eventId: Long, isJoined: Boolean, status: String)

    fun linkEventItem(eventId: Long, itemId: Long)

    fun setEventFavorite(eventId: Long, isFavorite: Boolean)

    fun updateConsentStatus(eventId: Long, isRestricted: Boolean, status: String, sync: Boolean)

    fun deleteEvent(eventId: Long): Completable

    fun selectEventItem(eventId: Long, itemId: Long)
}
