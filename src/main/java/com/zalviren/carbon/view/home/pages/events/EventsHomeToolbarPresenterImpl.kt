package com.zalviren.carbon.view.home.pages.events

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function3
import io.realm.Realm
import kotlin.io.use

class EventsHomeToolbarPresenterImpl(private val eventInteractor: EventInteractor) : BaseToolbarFragmentPresenterImpl<EventsHomeToolbarView>(), EventsHomeToolbarPresenter {
    /**
     * Opened in attachView and closed in release. The status queries run against this instance.
     */
    private var realm: Realm? = null

    /**
     * Each read builds fresh queries against the current realm. The zip order is past, then
     * current or upcoming, then community, and applyEventStatus relies on that order.
     */
    private val eventStatusSingle: Single<kotlin.Triple<Boolean, Boolean, Boolean>>
        private get() {
            val hasPastEvent = eventInteractor.hasPastEvent(realm)
            val hasCurrentAndUpcomingEvent = eventInteractor.hasCurrentAndUpcomingEvent(realm)
            val hasCommunity = eventInteractor.hasCommunity(realm)
            return Single.zip(hasPastEvent, hasCurrentAndUpcomingEvent, hasCommunity,
                    Function3 { past: Boolean, current: Boolean, community: Boolean -> Triple(past, current, community) })
        }

    /**
     * Main method to evaluate the current event state and update the view accordingly.
     */
    private val eventStatus: Unit
        /**
         * Reading this property has a side effect: each read subscribes a new query and adds its
         * disposable. On failure, the empty state is shown instead.
         */
        private get() {
            val eventStatusSingle: Single<Triple<Boolean, Boolean, Boolean>> = this.eventStatusSingle
            addDisposable(eventStatusSingle
                    .subscribeWith(object : WorkerDisposableSingleObserver<Triple<Boolean, Boolean, Boolean>>(view, false, false) {
                        override fun onSuccess(triple: Triple<Boolean, Boolean, Boolean>) {
                            super.onSuccess(triple)
                            applyEventStatus(triple.first, triple.second, triple.third)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view.showEmptyState()
                        }
                    }))
        }

    override fun refresh() {
        // The status queries run only after the fetch succeeds, so the chosen lists reflect the
        // fetched data. The observer flags here differ from the initial load.
        addDisposable(eventInteractor.fetchEvents(false)
                .flatMap { eventStatusSingle }
                .subscribeWith(object : WorkerDisposableSingleObserver<Triple<Boolean, Boolean, Boolean>>(view, true, true) {
                    override fun onSuccess(triple: Triple<Boolean, Boolean, Boolean>) {
                        super.onSuccess(triple)
                        applyEventStatus(triple.first, triple.second, triple.third)
                    }
                }))
    }

    /**
     * The central logic block for deciding which event lists to show. It evaluates the booleans
     * and calls the appropriate methods on the view to display the correct content.
     * @param hasPast Whether there are past events.
     * @param hasCurrent Whether there are current or upcoming events.
     * @param hasCommunity Whether there is any community.
     */
    private fun applyEventStatus(hasPast: Boolean, hasCurrent: Boolean, hasCommunity: Boolean) {
        // More than one list can be shown. For example, (false, true, true) shows upcoming and
        // community lists, then the content. Only all three false gives the empty state.
        if (!hasPast && !hasCurrent && !hasCommunity) {
            // if there are absolutely no events to show, then show the empty state
            view.showEmptyState()
            return
        }
        if (hasPast) {
            view.showPastEvents()
        }
        if (hasCurrent) {
            view.showUpcomingEvents()
        }
        if (hasCommunity) {
            view.showCommunityEvents()
        }
        view.showContent()
    }

    override fun attachView(view: EventsHomeToolbarView?, disposable: CompositeDisposable?) {
        // The realm must be open before eventStatus is read below, because the queries are built
        // against it.
        realm = Realm.getDefaultInstance()
        super.attachView(view, disposable)
        // we want the presenter to load the event state upon attaching the view.
        eventStatus
    }

    override fun release(configChange: Boolean) {
        // Closed before the base release runs.
        RealmInteractorImpl.closeRealm(realm)
        super.release(configChange)
    }

    /**
     * Event handler for when the community existence changes. We delegate this directly to the
     * view.
     */
    @Subscribe
    @Synchronized
    internal fun handleCommunityExistence(updateCommunityExistenceEvent: UpdateCommunityExistenceEvent) {
        Logger.debug(tag, "handleCommunityExistence() called with: updateCommunityExistenceEvent = [$updateCommunityExistenceEvent]")
        view?.onCommunityExistenceChanged(updateCommunityExistenceEvent.hasCommunity)
    }

    /**
     * Event handler that intercepts requests to open an event from inside the events home.
     */
    @Subscribe
    @Synchronized
    internal fun handleOpenEventInsideEventHome(openEventInsideEventsHomeEvent: OpenEventInsideEventsHomeEvent) {
        Logger.debug(tag, "handleOpenEventInsideEventHome() called with: openEventInsideEventsHomeEvent = [$openEventInsideEventsHomeEvent]")
        val event = openEventInsideEventsHomeEvent.event
        // Uses its own instance, closed by use, so this lookup does not depend on the presenter's
        // realm. If several rows share the id, the last one is checked.
        Realm.getDefaultInstance().use { realm ->
            val results = RealmInteractorImpl.findAllById<Event>(realm, Event::class.java, event.id)
            if (ListUtils.isNotEmpty(results)) {
                val storedEvent = results.last()
                if (storedEvent != null) {
                    val myEvents = RealmInteractorImpl.findFirst(realm, RealmMyEvents::class.java)
                    if (myEvents != null) {
                        val events = myEvents.events
                        // Membership is tested against the stored object, not the event carried by
                        // the message.
                        if (ListUtils.isNotEmpty(events) && events!!.contains(storedEvent)) {
                            // If the event is in the "My Events" list, its landing page is opened
                            // through the home activity instead.
                            BasePresenterImpl.getEventBusManager().post(OpenEventLandingInHomeActivityEvent(event.id))
                            return
                        }
                    }
                }
            }
        }

        // otherwise the view opens the event overview.
        view.openEventOverview2(event!!)
    }
}
