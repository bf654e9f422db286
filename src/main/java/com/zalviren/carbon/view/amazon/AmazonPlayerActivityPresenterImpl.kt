package com.zalviren.carbon.view.amazon

import com.zalviren.carbon.R
import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.StreamItemHelper
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

/**
 * Loads the stream the live player was opened for, with its caption tokens, and follows the live
 * chat, Q&A and polls of the stream so the player can mark the ones with news.
 */
class AmazonPlayerActivityPresenterImpl(
    private val firestoreInteractor: FirestoreInteractor,
    private val eventInteractor: EventInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseActivityPresenterImpl<AmazonPlayerActivityView>(), AmazonPlayerActivityPresenter {

    private var streamCaller: Int = -1
    private var streamItemId: Long = -1L
    private var recording: Boolean = false

    private var streamHolder: StreamHolder? = null
    private var eventId: Long = -1L
    private var componentId: Long = -1L

    /**
     * The panel (chat, qa or polling) open over the player, or null.
     */
    private var openPage: String? = null

    /**
     * The live observers of the chat, Q&A and polls; replaced whenever they are started again.
     */
    private val liveDisposables = CompositeDisposable()

    /**
     * Receives the launch extras: the stream caller, the owner id and whether a recording is
     * played.
     */
    override fun onProgressUpdated(progress: Int?, duration: Long?, paused: Boolean?) {
        streamCaller = progress ?: -1
        streamItemId = duration ?: -1L
        recording = paused ?: false
        Logger.d(tag, "onProgressUpdated: streamCaller = [$streamCaller], streamItemId = [$streamItemId], recording = [$recording]")
        loadStream()
    }

    /**
     * The player is on screen: the attendee is counted as watching the stream.
     */
    override fun onStart() {
        val holder = streamHolder ?: return
        val owner = holder.streamItem ?: return
        addDisposable(eventInteractor.fetchWatchers(eventId, streamableType(owner), ownerId(owner))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Any>() {
                override fun onSuccess(response: Any) {
                    Logger.d(tag, "onStart: watching registered")
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "onStart: watching not registered: ", e)
                }
            }))
    }

    /**
     * The screen came to the front: the live observers start again from the current state.
     */
    override fun onDestroy() {
        startLiveObservers()
    }

    /**
     * The player is ready: the stream counts as viewed.
     */
    override fun onBackPressed() {
        streamHolder?.streamItem?.let { telemetry.reportStreamItemView(it) }
    }

    /**
     * A bottom button was tapped: the view opens the panel of that feature for this stream.
     */
    override fun onChatMessage(event: String) {
        val owner = streamHolder?.streamItem
        if (owner == null) {
            view?.showErrorRes(R.string.stream_init_error)
            return
        }
        val sessionId = (owner as? Session)?.id
        val liveStreamId = (owner as? LiveStream)?.id
        view?.openInternalPage(event, componentId, sessionId, liveStreamId, null)
    }

    /**
     * A panel opened; its news marker stays off while it is open.
     */
    override fun onStreamSelected(streamId: String) {
        openPage = streamId
    }

    /**
     * A panel closed; new messages mark it again.
     */
    override fun onQualityChanged(quality: String) {
        if (openPage == quality) {
            openPage = null
        }
    }

    override fun detachView(retainInstance: Boolean) {
        liveDisposables.clear()
        super.detachView(retainInstance)
    }

    //region loading

    private fun loadStream() {
        addDisposable(Single.fromCallable { findOwner(streamCaller, streamItemId) }
            .subscribeOn(Schedulers.io())
            .flatMap { owner -> loadTokens(owner).map { tokens -> StreamHolder(owner, owner as? AttendeeInteractionItem, tokens) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<StreamHolder>() {
                override fun onSuccess(holder: StreamHolder) {
                    val playerView = this@AmazonPlayerActivityPresenterImpl.view ?: return
                    streamHolder = holder
                    playerView.hideStreamHolder(holder)
                    val interaction = holder.attendeeInteractionItem
                    val item = holder.streamItem
                    if (interaction != null && item != null) {
                        playerView.showInteraction(interaction, item)
                    }
                    playerView.showStreamHolder(holder)
                    startLiveObservers()
                }

                override fun onError(e: Throwable) {
                    Logger.e(tag, "loadStream: ", e)
                    this@AmazonPlayerActivityPresenterImpl.view?.showErrorRes(R.string.stream_init_error)
                }
            }))
    }

    /**
     * Live streams get caption tokens for their caption tracks; a recording has none. A failed
     * token request plays the stream without live captions.
     */
    private fun loadTokens(owner: StreamItem): Single<ArrayList<String>> {
        if (recording) return Single.just(ArrayList())
        return eventInteractor.fetchStreamSseToken(eventId, streamableType(owner), ownerId(owner))
            .map { it.tokens }
            .onErrorReturn { e ->
                Logger.e(tag, "loadTokens: ", e)
                ArrayList()
            }
    }

    private fun findOwner(caller: Int, id: Long): StreamItem {
        val realm = Realm.getDefaultInstance()
        try {
            val owner: StreamItem? = when (caller) {
                StreamItemHelper.STREAM_CALLER_SESSION -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, Session::class.java, id))?.also {
                    componentId = it.componentId
                    eventId = it.component?.eventId ?: -1L
                }
                StreamItemHelper.STREAM_CALLER_LIVE_STREAM -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, LiveStream::class.java, id))?.also {
                    componentId = it.componentId
                    eventId = it.eventId
                }
                StreamItemHelper.STREAM_CALLER_ITEM -> RealmInteractorImpl.copyFromRealm(realm,
                    RealmInteractorImpl.findById(realm, Item::class.java, id))?.also {
                    componentId = it.componentId
                    eventId = it.component?.eventId ?: -1L
                }
                else -> null
            }
            return owner ?: throw OnPurposeException("No stream for caller $caller and id $id")
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }

    //endregion

    //region live updates

    /**
     * Follows the chat, Q&A and poll documents of the active features. The first snapshot is what
     * is already there; each later change marks the feature unless its panel is open.
     */
    private fun startLiveObservers() {
        liveDisposables.clear()
        val holder = streamHolder ?: return
        val owner = holder.streamItem ?: return
        val interaction = holder.attendeeInteractionItem ?: return
        val pages = ArrayList<String>()
        if (interaction.isChatActive) pages.add(PAGE_CHAT)
        if (interaction.isQandAActive) pages.add(PAGE_QA)
        if (interaction.isPollActive) pages.add(PAGE_POLLING)

        for (page in pages) {
            val path = "events/$eventId/${streamableType(owner)}s/${ownerId(owner)}/$page"
            liveDisposables.add(firestoreInteractor.observeCollection(path, "created_at")
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<*>>() {
                    override fun onNext(documents: List<*>) {
                        if (openPage != page) {
                            this@AmazonPlayerActivityPresenterImpl.view?.setChatVisible(page, true)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(tag, "startLiveObservers: $page: ", e)
                    }

                    override fun onComplete() {
                        Logger.d(tag, "startLiveObservers: $page completed")
                    }
                }))
        }
    }

    //endregion

    private fun streamableType(owner: StreamItem): String = when (owner) {
        is Session -> "session"
        is LiveStream -> "live_stream"
        else -> "item"
    }

    private fun ownerId(owner: StreamItem): Long = when (owner) {
        is Session -> owner.id
        is LiveStream -> owner.id
        is Item -> owner.id
        else -> -1L
    }

    companion object {
        const val PAGE_CHAT = "chat"
        const val PAGE_QA = "qa"
        const val PAGE_POLLING = "polling"
    }
}
