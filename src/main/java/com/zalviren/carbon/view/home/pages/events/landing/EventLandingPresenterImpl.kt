package com.zalviren.carbon.view.home.pages.events.landing

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.event.BannerStateEvent
import com.zalviren.carbon.model.event.OpenComponentDetailEvent
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.realm.Realm

/**
 * Presenter of the event landing. It shows the stored event at once, refreshes it from the server
 * behind the loading popup, keeps the consent action up to date and opens the component a tile or
 * banner asks for (OpenComponentDetailEvent).
 */
class EventLandingPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseToolbarFragmentPresenterImpl<EventLandingView>(), EventLandingPresenter {

    private var realm: Realm? = null

    /**
     * The event the landing shows; -1 until loadEvent is called.
     */
    private var currentEventId = -1L

    /**
     * The home layout the header was shown with; a stored list copy of the event carries none, so
     * the refreshed event may bring another one.
     */
    private var shownHomeLayout: String? = null

    override fun attachView(view: EventLandingView, disposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, disposable)
    }

    override fun onViewDetached(retainInstance: Boolean) {
        RealmInteractorImpl.closeRealm(realm)
        realm = null
        super.onViewDetached(retainInstance)
    }

    /**
     * A tile, banner or deep link asked to open a component of the event.
     */
    @Subscribe
    @Synchronized
    internal fun handleOpenComponentDetailEvent(openComponentDetailEvent: OpenComponentDetailEvent) {
        Logger.d(tag, "handleOpenComponentDetailEvent() called with: openComponentDetailEvent = [$openComponentDetailEvent]")
        view?.showTabPosition(openComponentDetailEvent.typeId, openComponentDetailEvent.componentId)
    }

    /**
     * The banner strip shows only while the event has banners.
     */
    @Subscribe
    @Synchronized
    internal fun handleBannerStateEvent(bannerStateEvent: BannerStateEvent) {
        view?.setRefreshing(bannerStateEvent.bannerCount > 0)
    }

    override fun loadEvent(eventId: Long) {
        currentEventId = eventId
        val storedEvent = findStoredEvent(eventId)
        if (storedEvent != null) {
            shownHomeLayout = storedEvent.homeLayout
            view.showEventHeader(storedEvent)
            view.showContent()
            return
        }
        // Nothing stored yet: load it behind the popup, which cannot be cancelled.
        val progressSetter = view.createProgressSetter(true)
        val popup = view.createLoadingPopup(true)
        addDisposable(eventInteractor.fetchEventWithProgress(eventId, progressSetter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Event>() {
                override fun onSuccess(event: Event) {
                    popup.dismissWindow()
                    shownHomeLayout = event.homeLayout
                    view?.showEventHeader(event)
                    view?.showContent()
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "loadEvent: ", e)
                    popup.dismissWindow()
                    if (OfflineErrorManager.isOfflineError(e)) {
                        view?.showSharePrompt()
                    } else {
                        view?.showNetworkError()
                    }
                }
            }))
    }

    override fun refreshEvent(eventId: Long) {
        val progressSetter = view.createProgressSetter(false)
        val popup = view.createLoadingPopup(false)
        addDisposable(eventInteractor.fetchEventWithRefresh(eventId, true, progressSetter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Event>() {
                override fun onSuccess(event: Event) {
                    popup.dismissWindow()
                    if (event.homeLayout != shownHomeLayout) {
                        shownHomeLayout = event.homeLayout
                        view?.showEventHeader(event)
                    } else {
                        view?.showEvent(event)
                    }
                    view?.showEventEnded()
                }

                override fun onError(e: Throwable) {
                    // The stored event stays on screen; only the popup goes away.
                    Logger.e(tag, "refreshEvent: ", e)
                    popup.dismissWindow()
                    if (findStoredEvent(eventId) == null) view?.showSharePrompt()
                }
            }))
    }

    /**
     * Reloads the landing from the stored event; the header then asks for a fresh refresh.
     */
    override fun leaveEvent(eventId: Long) {
        loadEvent(eventId)
    }

    override fun isEventJoined(eventId: Long): Boolean {
        val myEvents = realm?.where(RealmMyEvents::class.java)?.findFirst() ?: return false
        return myEvents.events?.any { it.id == eventId } ?: false
    }

    /**
     * Reports a view of the stored event and shows it again, after the popup was cancelled or the
     * user confirmed staying on the event.
     */
    override fun trackEventView(eventId: Long) {
        val storedEvent = findStoredEvent(eventId)
        telemetry.reportEventView(storedEvent)
        if (storedEvent != null) view.showEvent(storedEvent)
    }

    /**
     * Opens the web link of a link component (type 9).
     */
    override fun dismissEventBanner(eventId: Long) {
        val componentId = eventId
        val currentRealm = realm ?: return
        addDisposable(eventInteractor.getWebItemsFromRealm(currentRealm, currentEventId)
            .map { results ->
                RealmInteractorImpl.copyFromRealm(currentRealm, results).filter { it.componentId == componentId }
            }
            .subscribeWith(object : DisposableSingleObserver<List<WebItem>>() {
                override fun onSuccess(webItems: List<WebItem>) {
                    val webItem = webItems.firstOrNull()
                    if (webItem != null) view?.openWebItem(webItem) else view?.showSnackbarRes(R.string.error_generic)
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "dismissEventBanner: ", e)
                    view?.showSnackbarRes(R.string.error_generic)
                }
            }))
    }

    /**
     * Sends the answer of the app review prompt.
     */
    override fun updateEventStatus(eventId: Long, isJoined: Boolean, status: String) {
        telemetry.reportAppRating(eventId, isJoined, status)
    }

    /**
     * Opens the single item of an item component (type 14), fetching the component's items when
     * none is stored yet.
     */
    override fun linkEventItem(eventId: Long, itemId: Long) {
        val componentId = itemId
        val stored = findComponentItem(componentId)
        if (stored != null) {
            view.showItemDetail(stored)
            return
        }
        addDisposable(eventInteractor.fetchItems(eventId, componentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<List<Item>>() {
                override fun onSuccess(items: List<Item>) {
                    val item = findComponentItem(componentId) ?: items.firstOrNull()
                    if (item != null) view?.showItemDetail(item) else view?.showSnackbarRes(R.string.error_generic)
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "linkEventItem: ", e)
                    view?.showSnackbarRes(R.string.error_generic)
                }
            }))
    }

    /**
     * Updates the consent action of the toolbar; on the first load of the landing the event view
     * is also reported.
     */
    override fun setEventFavorite(eventId: Long, isFavorite: Boolean) {
        if (isFavorite) {
            telemetry.reportEventView(findStoredEvent(eventId))
        }
        addDisposable(eventInteractor.fetchConsentActionSettings(eventId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ConsentActionButtonSettings>() {
                override fun onSuccess(settings: ConsentActionButtonSettings) {
                    view?.updateConsentActionButton(settings)
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "setEventFavorite: ", e)
                    view?.updateConsentActionButton(null)
                }
            }))
    }

    /**
     * Sends review feedback that is still waiting from an earlier prompt.
     */
    override fun updateConsentStatus(eventId: Long, isRestricted: Boolean, status: String, sync: Boolean) {
        Logger.d(tag, "updateConsentStatus() called with: eventId = [$eventId], sync = [$sync]")
        telemetry.reportAppRating(eventId, isRestricted, status)
    }

    /**
     * Reloads the consent settings after the consent page was opened, so the stored open time is
     * the server's.
     */
    override fun deleteEvent(eventId: Long): Completable {
        return eventInteractor.fetchConsentButtonSettings(eventId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { settings -> view?.updateConsentActionButton(settings) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Opens the live stream of a live stream component (type 15).
     */
    override fun selectEventItem(eventId: Long, itemId: Long) {
        val componentId = itemId
        val currentRealm = realm ?: return
        addDisposable(eventInteractor.getLiveStreams(currentRealm, eventId)
            .map { results ->
                RealmInteractorImpl.copyFromRealm(currentRealm, results).filter { it.componentId == componentId }
            }
            .subscribeWith(object : DisposableSingleObserver<List<LiveStream>>() {
                override fun onSuccess(liveStreams: List<LiveStream>) {
                    val liveStream = liveStreams.firstOrNull()
                    if (liveStream != null) view?.showLiveStream(liveStream, componentId)
                    else view?.showSnackbarRes(R.string.error_live_stream_not_found)
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "selectEventItem: ", e)
                    view?.showSnackbarRes(R.string.error_live_stream_not_loaded)
                }
            }))
    }

    private fun findStoredEvent(eventId: Long): Event? {
        val currentRealm = realm ?: return null
        val event = currentRealm.where(Event::class.java).equalTo("id", eventId).findFirst() ?: return null
        return RealmInteractorImpl.copyFromRealm(currentRealm, event)
    }

    private fun findComponentItem(componentId: Long): Item? {
        val currentRealm = realm ?: return null
        val item = currentRealm.where(Item::class.java).equalTo("componentId", componentId).findFirst() ?: return null
        return RealmInteractorImpl.copyFromRealm(currentRealm, item)
    }
}
