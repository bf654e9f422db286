/*
 * Loads a live stream from the default Realm by id, shows it on the attached view and, on the
 * first load, may open the stream itself. loadLiveStream stores the id and the auto-open flag,
 * which the event handlers and onLiveStreamLoaded read later; until it runs, both event handlers
 * ignore every event. Component and live-stream update events either refresh the view, or show a
 * toast and schedule going back when the stream or its component is removed or hidden.
 * openLiveStream reports telemetry and starts the stream through SessionHelper, and reports the
 * start only once that completes.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import android.util.Log

import androidx.annotation.StringRes

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.event.UpdateComponentEvent
import com.zalviren.carbon.model.event.UpdateLiveStreamEvent
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.helper.StreamItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.core.Single
import io.realm.Realm

internal class LiveStreamDetailToolbarPresenterImpl(
        private val openUriProvider: OpenUriProvider,
        private val telemetry: CarbonTelemetryListener,
) : BaseToolbarFragmentPresenterImpl<LiveStreamDetailToolbarView>(), LiveStreamDetailToolbarPresenter {

    // ================================
    // Fields

    private var liveStreamId: Long? = null

    /**
     * The attached view; only valid between attach and detach.
     */
    private val viewState: LiveStreamDetailToolbarView
        get() = view

    /**
     * Used for opening the live stream once, right after it has been loaded
     */
    private var autoOpen = true

    /**
     * Runs on the observer's success path; autoOpen is cleared before opening so that another
     * result on this presenter cannot open the stream twice.
     */
    @Synchronized
    private fun onLiveStreamLoaded(liveStream: LiveStream) {
        viewState.showLiveStream(liveStream)

        if (autoOpen) {
            autoOpen = false

            // Opens when the provider type asks for direct opening, or when no tab is active: with
            // chat, Q&A, polls and custom tab all false, the screen offers nothing else, so it
            // opens even if shouldOpenDirectly returns false.
            if (StreamItemHelper.shouldOpenDirectly(liveStream.providerTypeOfStream)
                    || !(liveStream.isChatActive || liveStream.isQandAActive || liveStream.isPollActive || liveStream.isCustomTabActive)) {
                openLiveStream(liveStream)
            }
        }
    }

    @Synchronized
    private fun showErrorAndExit(@StringRes messageRes: Int) {
        // Shared exit path for both removal events: the message is shown first, then leaving is
        // scheduled rather than done at once.
        viewState.showToastRes(messageRes)
        scheduleGoBack()
    }

    // ================================
    // LiveStreamDetailToolbarPresenter

    override fun loadLiveStream(componentId: Long, liveStreamId: Long, autoOpen: Boolean) {
        // Stored for the event handlers, which ignore events while this is null.
        this.liveStreamId = liveStreamId
        this.autoOpen = autoOpen

        // The lookup runs when the Single is subscribed; use closes the Realm instance when the
        // block ends, and a missing row becomes an error instead of a success.
        val liveStreamSingle = Single.create<LiveStream> { emitter ->
            Realm.getDefaultInstance().use { realm ->
                val liveStream = RealmInteractorImpl.findById(realm, LiveStream::class.java, liveStreamId)
                if (liveStream != null) {
                    emitter.onSuccess(liveStream)
                } else {
                    emitter.onError(RuntimeException("Could not fetch liveStream with id: $liveStreamId"))
                }
            }
        }

        // Added to the presenter's disposables; only success is overridden here, so a missing
        // stream goes through the base observer's error handling.
        addDisposable(liveStreamSingle
                .subscribeWith(object : WorkerDisposableSingleObserver<LiveStream>(viewState, true) {
                    override fun onSuccess(liveStream: LiveStream) {
                        super.onSuccess(liveStream)
                        onLiveStreamLoaded(liveStream)
                    }
                })
        )
    }


    //====================
    // Events
    //====================

    /**
     * Catch update component event when it has been changed
     *
     * @param updateComponentEvent component
     */
    @Subscribe
    @Synchronized
    internal fun handleUpdateComponentEvent(updateComponentEvent: UpdateComponentEvent) {
        Logger.debug(tag, "handleUpdateComponentEvent() called with: updateComponentEvent = $updateComponentEvent")
        // Check if we have stream id
        val liveStreamId = liveStreamId
        // Events that arrive before loadLiveStream are ignored.
        if (liveStreamId != null) {
            // Fetch from db to make sure that we have latest stream object
            Realm.getDefaultInstance().use { realm ->
                val liveStream = RealmInteractorImpl.findById(realm, LiveStream::class.java, liveStreamId)
                if (liveStream != null) {
                    // Matches through the stream's stored componentId; events for other components
                    // or with a null component are ignored, and a matching component that is
                    // neither removed nor hidden causes nothing.
                    val component = updateComponentEvent.`object`
                    // Check if this component is same as stream
                    if (component != null && liveStream.componentId == component.id) {
                        // Check if it is removed or hidden
                        if (updateComponentEvent.isRemoved || component.isHidden) {
                            showErrorAndExit(R.string.live_stream_removed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Catch update liveStream event when it has been changed
     *
     * @param event liveStream
     */
    @Subscribe
    @Synchronized
    internal fun handleUpdateLiveStreamEvent(event: UpdateLiveStreamEvent) {
        Logger.debug(tag, "handleUpdateLiveStreamEvent() called with: updateLiveStreamEvent = $event")
        // Check if we have stream id
        val liveStreamId = liveStreamId
        if (liveStreamId != null) {
            val liveStream = event.`object`
            // Unlike the component handler, this uses the event's own object without re-reading
            // Realm, and a refresh does not trigger auto-open again.
            if (liveStream != null && liveStream.id == liveStreamId) {
                if (event.isRemoved) {
                    showErrorAndExit(R.string.live_stream_removed)
                } else {
                    viewState.showLiveStream(liveStream)
                }
            }
        }
    }


    // Actions for stream places ->

    @Synchronized
    override fun openLiveStream(liveStream: LiveStream) {
        // Telemetry is reported before the component check, so an attempt is recorded even when
        // the stream cannot be opened.
        telemetry.reportLiveStream(liveStream, viewState.getTelemetryReferrer())

        if (liveStream.component != null) {
            // The start report waits for SessionHelper's Completable to complete, so a failed open
            // records only the earlier attempt.
            addDisposable(SessionHelper.openLiveStream(openUriProvider, liveStream).subscribeWith(object : WorkerDisposableCompletableObserver(viewState, true) {
                public override fun onComplete() {
                    super.onComplete()
                    telemetry.reportLiveStreamStart(liveStream)
                }
            }))
        } else {
            // Reached through auto-open when the stream has no component; the fragment's header
            // button is only wired when component is set.
            Log.e(tag, "openLiveStream Could not fetch component with id: ${liveStream.componentId}")
            viewState.showSnackbarRes(R.string.error_live_stream_not_found)
        }
    }
}
