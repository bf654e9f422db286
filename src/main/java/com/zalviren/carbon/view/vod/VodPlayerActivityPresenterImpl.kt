package com.zalviren.carbon.view.vod

import com.zalviren.carbon.R
import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.UpdateCaptionLanguageEvent
import com.zalviren.carbon.model.event.UpdateCaptionStateEvent
import com.zalviren.carbon.model.event.UpdateTtsLanguageEvent
import com.zalviren.carbon.model.event.UpdateTtsStateEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.StreamItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl
import com.google.common.eventbus.Subscribe
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.realm.Realm

/**
 * Finds the stream the player was opened for (a session, a live stream or an item, by the stream
 * caller) and hands it to the view; caption and text-to-speech settings changed elsewhere reach
 * the view through the event bus.
 */
class VodPlayerActivityPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseActivityPresenterImpl<VodPlayerActivityView>(), VodPlayerActivityPresenter {

    private var streamCaller: Int = -1
    private var streamItemId: Long = -1L
    /**
     * The holder last handed to the view; null until the first load succeeds.
     */
    private var streamHolder: StreamHolder? = null

    override fun setStreamIds(streamCaller: Int?, streamItemId: Long?) {
        Logger.d(tag, "setStreamIds() called with: streamCaller = [$streamCaller], streamItemId = [$streamItemId]")
        this.streamCaller = streamCaller ?: -1
        this.streamItemId = streamItemId ?: -1L
        loadStream()
    }

    /**
     * Reports that the stream is watched each time the screen comes to the front with a stream.
     */
    override fun startPlayback() {
        streamHolder?.streamItem?.let { telemetry.reportStreamItemView(it) }
    }

    /**
     * The first load sets the player up; later loads (the refresh after an error) replay the
     * stream in the same player.
     */
    override fun loadStream() {
        addDisposable(Single.fromCallable { findStreamHolder(streamCaller, streamItemId) }
            .onErrorResumeNext { e -> fetchStreamHolder(streamCaller, streamItemId, e) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<StreamHolder>(view, true) {
                override fun onSuccess(holder: StreamHolder) {
                    super.onSuccess(holder)
                    val playerView = this@VodPlayerActivityPresenterImpl.view ?: return
                    val firstLoad = streamHolder == null
                    streamHolder = holder
                    if (firstLoad) {
                        playerView.initPlayer(holder)
                    } else {
                        playerView.onStreamChanged(holder)
                    }
                    val interaction = holder.attendeeInteractionItem
                    val item = holder.streamItem
                    if (interaction != null && item != null) {
                        playerView.onInteractionChanged(interaction, item)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.e(tag, "loadStream: ", e)
                    this@VodPlayerActivityPresenterImpl.view?.showMessageRes(R.string.error_stream_not_available)
                }
            }))
    }

    //region event bus

    @Subscribe
    @Synchronized
    fun handleUpdateCaptionLanguageEvent(event: UpdateCaptionLanguageEvent) {
        view?.let {
            it.runOnUiThreadSafely {
                view?.onLanguageChanged(event.languageVisibleName, event.prevLanguageKey ?: "", event.newLanguageKey ?: "")
            }
        }
    }

    @Subscribe
    @Synchronized
    fun handleUpdateTtsLanguageEvent(event: UpdateTtsLanguageEvent) {
        view?.let {
            it.runOnUiThreadSafely {
                view?.onSubtitleLanguageChanged(event.languageVisibleName, event.prevLanguageKey ?: "", event.newLanguageKey ?: "")
            }
        }
    }

    @Subscribe
    @Synchronized
    fun handleUpdateCaptionStateEvent(event: UpdateCaptionStateEvent) {
        view?.let { it.runOnUiThreadSafely { view?.onCaptionsToggled(event.isEnabled) } }
    }

    @Subscribe
    @Synchronized
    fun handleUpdateTtsStateEvent(event: UpdateTtsStateEvent) {
        view?.let { it.runOnUiThreadSafely { view?.setTtsActive(event.isEnabled) } }
    }

    //endregion

    /**
     * A session or an item that is not stored yet is asked from the server, within the current
     * event; anything else keeps the original error.
     */
    private fun fetchStreamHolder(caller: Int, id: Long, error: Throwable): Single<StreamHolder> {
        val eventId = EventHelper.getCurrentEvent()?.id ?: return Single.error(error)
        val ids = setOf(id)
        val owner: Single<out StreamItem> = when (caller) {
            StreamItemHelper.STREAM_CALLER_SESSION -> eventInteractor.fetchSessionsByIds(eventId, ids)
                .map { sessions -> sessions.firstOrNull { it.id == id } ?: throw error }
            StreamItemHelper.STREAM_CALLER_ITEM -> eventInteractor.fetchItemsByIds(eventId, ids)
                .map { items -> items.firstOrNull { it.id == id } ?: throw error }
            else -> return Single.error(error)
        }
        return owner.map { StreamHolder(it, it as? AttendeeInteractionItem, ArrayList()) }
    }

    /**
     * Reads the stream's owner from the local store. Sessions and live streams also carry the
     * interaction features (title, chat, Q&A, polls); an item is only a stream.
     */
    private fun findStreamHolder(caller: Int, id: Long): StreamHolder {
        val realm = Realm.getDefaultInstance()
        try {
            val owner: StreamItem? = when (caller) {
                StreamItemHelper.STREAM_CALLER_SESSION -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, Session::class.java, id))
                StreamItemHelper.STREAM_CALLER_LIVE_STREAM -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, LiveStream::class.java, id))
                StreamItemHelper.STREAM_CALLER_ITEM -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, Item::class.java, id))
                else -> null
            }
            if (owner == null) {
                throw OnPurposeException("No stream for caller $caller and id $id")
            }
            return StreamHolder(owner, owner as? AttendeeInteractionItem, ArrayList())
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }
}
