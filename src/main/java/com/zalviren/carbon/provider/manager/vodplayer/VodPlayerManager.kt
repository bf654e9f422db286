/*
 * Runs a video-on-demand screen on ExoPlayer. It binds the controls found in a supplied root view,
 * plays one of several alternative stream URLs and moves to another URL when one fails. It keeps
 * on-screen captions, text-to-speech reading, mute, cast and seek-bar UI in step with player
 * state. setup() must run first: it reads the Builder, binds the views, creates the player and
 * loads the first URL, and from then on the Player.Listener callbacks drive most state changes.
 * Several interface methods act on state their names do not suggest (setMuted sets caption mode,
 * setFullscreen sets TTS mode, setLooping sets the caption nest, setPrepared and setPlaying set
 * the TTS and settings panels), so read the bodies. pause() unregisters everything and releases
 * the player, and almost every method is @Synchronized on the instance.
 */
package com.zalviren.carbon.provider.manager.vodplayer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionInteractor
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.zalviren.carbon.provider.manager.tts.TextToSpeechInteractor
import com.zalviren.carbon.provider.manager.tts.TextToSpeechManager
import com.zalviren.carbon.provider.network.service.VodService
import com.zalviren.carbon.view.vod.VodPlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.LocaleManager
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Instances come only from create(), because the constructor is private; vodServiceSingle is
 * handed to both CaptionManager instances below.
 */
class VodPlayerManager private constructor(vodServiceSingle: Single<VodService>) : VodPlayerInteractor {

    //region POJO

    interface VodPlayerListener {
        /**
         * Fires on every entry into STATE_READY, after size, duration and the initiated flag are
         * updated. It can therefore fire more than once per stream, for example after a rebuffer
         * or a seek.
         */
        fun onPlayerReady()
    }

    /**
     * Collects the inputs for setup(). Each setter returns the same instance for chaining. setup()
     * rejects a builder that lacks a context, base view, root view or stream item, or whose URL
     * list is empty.
     */
    class Builder {
        private var context: Context? = null
        fun setContext(context: Context): Builder {
            this.context = context
            return self()
        }

        fun getContext(): Context? {
            return this.context
        }

        private var baseView: VodPlayerView? = null
        fun getBaseView(): VodPlayerView? {
            return this.baseView
        }

        private var rootView: View? = null
        fun getRootView(): View? {
            return this.rootView
        }

        private var streamItem: StreamItem? = null
        fun getStreamItem(): StreamItem? {
            return this.streamItem
        }

        /**
         * The builder owns this list. setUrlList copies elements into it, so later changes to the
         * caller's list do not reach setup().
         */
        private var urlList: ArrayList<String> = ArrayList()
        fun getUrlList(): ArrayList<String> {
            return this.urlList
        }

        private var listener: VodPlayerListener? = null
        fun getListener(): VodPlayerListener? {
            return this.listener
        }

        private var autoPlay: Boolean? = null
        fun getAutoPlay(): Boolean? {
            return this.autoPlay
        }

        fun setBaseView(inputBaseView: VodPlayerView): Builder {
            this.baseView = inputBaseView
            return self()
        }

        fun setRootView(rootView: View): Builder {
            this.rootView = rootView
            return self()
        }

        fun setStreamItem(streamItem: StreamItem): Builder {
            this.streamItem = streamItem
            return self()
        }

        /**
         * A null argument keeps the current list. A non-null one replaces the contents, so passing
         * an empty list empties it and setup() will then fail validation.
         */
        fun setUrlList(urlList: (ArrayList<String>?)): Builder {
            if (null != urlList) {
                this.urlList.clear()
                this.urlList.addAll(urlList)
            }
            return self()
        }

        fun setListener(listener: VodPlayerListener?): Builder {
            this.listener = listener
            return self()
        }

        fun self(): Builder {
            return this
        }
    }
    //endregion

    // region STATIC

    companion object {
        // region CREATORS

        fun create(vodServiceSingle: Single<VodService>): VodPlayerInteractor {
            return VodPlayerManager(vodServiceSingle)
        }
        //endregion
    }
    // endregion

    //region VARIABLES

    private lateinit var relativeSeekBar: View

    /**
     * Main container. init adds seekBarDisposables into it, so clearing this container also
     * disposes the seek-bar container.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the progress-timer subscription. startProgressTimer clears it before adding, so
     * at most one interval is live from this manager.
     */
    private val seekBarDisposables = CompositeDisposable()

    /**
     * Caption mode flag. setMuted writes it and isPlaying reads it back; layout, CC button
     * selection and caption hiding all key off it.
     */
    private var captionVisible = false
    /**
     * TTS reading mode flag. setTtsEnabled writes it and isFullscreen exposes it; speak() stays
     * silent while it is false.
     */
    private var ttsEnabled = false
    /**
     * Written by setPlaying and read by isSettingsEnabled to decide whether the settings panel may
     * show.
     */
    private var settingsEnabled = false

    private lateinit var baseView: VodPlayerView
    private lateinit var viewCcCtaRoot: View
    private lateinit var viewCcCtaNest: View
    private lateinit var imageCcCta: View
    private lateinit var viewCcCtaNestLandscape: View
    private lateinit var imageCcCtaLandscape: View
    private lateinit var bottomSheetCaption: View
    private lateinit var imageCcShowMore: View
    private lateinit var textCcShowMore: TextView
    private lateinit var textCc: TextView
    private lateinit var textCcLandscape: TextView
    private lateinit var relativePlayerRoot: View
    private lateinit var imageCast: View
    private lateinit var viewTouchClick: View
    private lateinit var imagePlayPause: ImageView
    private lateinit var viewErrorLayer: View
    private lateinit var imageRefresh: ImageView
    private lateinit var textErrorMessage: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var textProgress: TextView
    private lateinit var textDuration: TextView
    private lateinit var imageMute: View
    private lateinit var imageMuteLandscape: View
    private lateinit var imageMuteSheet: View

    private val defaultLanguage: String = Locale.ENGLISH.language

    /**
     * Drives the visible caption text. Its reading loop calls back into updateCaptionText with the
     * caption for getCurrentPositionMs.
     */
    private val captionInteractor: CaptionInteractor<VodPlayerView> =
        CaptionManager<VodPlayerView>(defaultLanguage,
                false,
                null,
                vodServiceSingle)
    /**
     * Holds the caption currently shown in portrait. It is cleared when views are rebound or the
     * caption language changes.
     */
    private var captionText: StringBuilder = StringBuilder()
    private var captionLanguage: String = ""

    private var ttsLanguage: String = ""
    private var ttsInteractor: TextToSpeechInteractor? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Caption text size in pixels at slide offset 0; updateCaptionSize scales it by up to 1.6 when
     * the sheet is fully expanded.
     */
    private val baseTextSize: Int = ResourceHelper.getDimensionPixelSize(R.dimen.A)

    /**
     * Turns ExoPlayer state transitions into UI updates, URL rotation and the first-ready
     * initialisation.
     */
    private val playerListener = object : Player.Listener {
        // region EXTENSION

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            Logger.d("VodPlayerManager",
                    "onPlaybackStateChanged() called with: playbackState = $playbackState")

            when (playbackState) {
                // End of stream is handled like a failure: another URL is tried first, and only
                // when tryNextUrl gives up are the spinner and playing state cleared.
                Player.STATE_ENDED -> {
                    if (tryNextUrl()) {
                        return
                    }
                    baseView.hideLoading()
                    setMutedPlaying(false)
                }
                // Buffering counts as playing for the icon, so the pause icon stays while data
                // loads.
                Player.STATE_BUFFERING -> {
                    baseView.showLoading()
                    setMutedPlaying(true)
                }
                Player.STATE_IDLE -> {
                    // While a URL rotation is in progress (retryCount > 0), IDLE leaves the
                    // spinner and play state as tryNextUrl set them.
                    if (retryCount > 0) {
                        return
                    }
                    baseView.hideLoading()
                    setMutedPlaying(false)
                }
                Player.STATE_READY -> {
                    // Pushes the current format's size through onVideoSizeChanged, which re-fits
                    // the surface only if the size differs from the stored one.
                    reportVideoSize()
                    updateDuration()
                    baseView.hideLoading()
                    // This must run before startPlayback below: startPlayback needs
                    // isMediaInitiated() to be true, otherwise the first READY would show the K3
                    // message instead of playing. It also hides any error and resets retryCount.
                    setMediaInitiated2()
                    listener?.onPlayerReady()

                    setMutedPlaying(false)
                    // Every READY starts playback unless the user paused. After the rewind in
                    // startPlayback, this is what actually resumes play.
                    if (!userPaused) {
                        startPlayback()
                    }
                }
                else -> {
                    baseView.hideLoading()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            Logger.d("VodPlayerManager", "onPlayerError() called with: error = $error")
            val errorCode: Int = error.errorCode

            // Connection failures and timeouts show message w1 at once and skip URL rotation.
            if (errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                    errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                baseView.hideLoading()
                showError(true, ResourceHelper.getStringById(R.string.w1))
                return
            }

            // Any other error rotates to another URL; K3 is shown only once tryNextUrl returns
            // false.
            if (tryNextUrl()) {
                return
            }

            baseView.hideLoading()
            showError(true, ResourceHelper.getStringById(R.string.K3))
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            Logger.d("VodPlayerManager", "onVideoSizeChanged() called with: videoSize = $videoSize")

            val newWidth: Int = videoSize.width
            val newHeight: Int = videoSize.height
            // Orientation is updated on every report, even when the size is unchanged. For
            // example, 1920x1080 gives landscape, while 1080x1920 or a square 720x720 does not.
            videoLandscape = newWidth > newHeight

            // Equal sizes return early, which avoids a repeated re-fit and the bottom-sheet
            // collapse that updatePlayerSize triggers.
            if (videoWidth == newWidth && videoHeight == newHeight) {
                return
            }

            videoWidth = newWidth
            videoHeight = newHeight
            updatePlayerSize(newWidth, newHeight)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            Logger.d("VodPlayerManager", "onIsPlayingChanged() called with: isPlaying = $isPlaying")

            // The one-second progress timer runs only while the player reports isPlaying, so the
            // seek bar freezes while paused or buffering.
            if (isPlaying) {
                baseView.hideLoading()
                setMutedPlaying(true)
                startProgressTimer()
            } else {
                stopProgressTimer()
            }
        }

        // This and the remaining overrides in this listener only log; they add nothing to the
        // default implementations.
        override fun onVolumeChanged(volume: Float) {
            super.onVolumeChanged(volume)
            Logger.d("VodPlayerManager", "onVolumeChanged() called with: volume = $volume")
        }

        override fun onCues(cueGroup: CueGroup) {
            super.onCues(cueGroup)
            Logger.d("VodPlayerManager", "onCues() called with: cueGroup = $cueGroup")
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            Logger.d("VodPlayerManager",
                    "onPlayWhenReadyChanged() called with: playWhenReady = $playWhenReady, reason = $reason")
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
            Logger.d("VodPlayerManager",
                    "onSurfaceSizeChanged() called with: width = $width, height = $height")
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            Logger.d("VodPlayerManager",
                    "onPositionDiscontinuity() called with: oldPosition = $oldPosition, newPosition = $newPosition, reason = $reason")
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            Logger.d("VodPlayerManager", "onRenderedFirstFrame() called")
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
            Logger.d("VodPlayerManager", "onMediaMetadataChanged() called with: mediaMetadata = $mediaMetadata")
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
            Logger.d("VodPlayerManager", "onMetadata() called with: metadata = $metadata")
        }
        // endregion
    }

    private var streamItem: StreamItem? = null

    private var playerSurfaceView: SurfaceView? = null
    private var player: ExoPlayer? = null
    private var surface: Surface? = null

    private var pendingPlay = false
    private var userPaused = false
    private var videoWidth: Int? = null
    private var videoHeight: Int? = null
    private var mediaInitiated = false
    private var playing = false
    private var controlsShown = false
    private var playIndex = 0
    private var urlList: ArrayList<String> = ArrayList()
    private var lastLoadedIndex = playIndex
    private var retryCount = 0
    private var listener: VodPlayerListener? = null
    private var videoLandscape = true
    private var captionNestEnabled = false
    private var mutedBeforeTts = false
    private var retryEnabled = true
    private var ttsPanelEnabled = false
    private var progressOffsetMs: Long = 1000

    private var mediaRouter: MediaRouter? = null
    // endregion

    // region HANDLERS

    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        // Fires whenever the surface view is laid out again, for example after a rotation, and
        // re-fits the video when the view's bounds move.
        @Synchronized
        override fun onLayoutChange(v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int) {
            Logger.d(
                    "VodPlayerManager",
                    "onLayoutChange() called with: v = $v, left = $left, top = $top, right = $right, " +
                            "bottom = $bottom, oldLeft = $oldLeft, oldTop = $oldTop, oldRight = $oldRight, " +
                            "oldBottom = $oldBottom"
            )

            // A layout pass with identical bounds does nothing, which keeps the listener from
            // re-fitting endlessly in response to its own requestLayout calls.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                val initialWidth = right - left
                val initialHeight = bottom - top

                Logger.d(
                        "VodPlayerManager",
                        "onLayoutChange: On rotation player layout params changed initialWidth: $initialWidth " +
                                "initialHeight: $initialHeight"
                )

                // Posted so the check runs after the current layout pass. It re-fits only when a
                // video size is known and differs from the view size. For example, if the view is
                // now 1080x608 and the video is 1920x1080, updatePlayerSize(1920, 1080) runs.
                playerSurfaceView?.post {
                    if (videoWidth != null && videoHeight != null) {
                        val fixedVideoWidth = videoWidth ?: 0
                        val fixedVideoHeight = videoHeight ?: 0
                        if (initialWidth != fixedVideoWidth || initialHeight != fixedVideoHeight) {
                            Logger.d(
                                    "VodPlayerManager",
                                    "onLayoutChange: On rotation player layout params changed videoWidth: $fixedVideoWidth " +
                                            "videoHeight: $fixedVideoHeight"
                            )
                            updatePlayerSize(fixedVideoWidth, fixedVideoHeight)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ties the player's output to the SurfaceView's lifetime: the surface is attached when created
     * and detached when destroyed, so the player never holds a destroyed surface.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        // region EXTENSION

        override fun surfaceCreated(holder: SurfaceHolder) {
            Logger.d("VodPlayerManager", "surfaceCreated() called with: holder = $holder")

            surface = holder.surface
            player?.setVideoSurface(surface)
        }

        override fun surfaceChanged(holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int) {
            Logger.d("VodPlayerManager",
                    "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Logger.d("VodPlayerManager", "surfaceDestroyed() called with: holder = $holder")

            player?.setVideoSurface(null)
        }
        // endregion
    }

    /**
     * A change in a route's presentation display can start or stop casting, which decides whether
     * the cast button is shown.
     */
    private val mediaRouterCallback = object : MediaRouter.Callback() {
        override fun onRoutePresentationDisplayChanged(router: MediaRouter,
                route: MediaRouter.RouteInfo) {
            super.onRoutePresentationDisplayChanged(router, route)
            Logger.d(
                    "VodPlayerManager",
                    "onRoutePresentationDisplayChanged() called with: router = $router, route = $route"
            )
            refreshCastButton()
        }
    }

    /**
     * Keeps the "show more" toggle and caption size in step with the caption bottom sheet.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // region EXTENSION

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Logger.d(
                    "VodPlayerManager",
                    "onStateChanged() called with: bottomSheet = $bottomSheet, newState = $newState"
            )
            // Only STATE_EXPANDED counts as expanded; collapsed, dragging and settling all show
            // the collapsed label D5.
            val isExpanded: Boolean = BottomSheetBehavior.STATE_EXPANDED == newState
            imageCcShowMore.isSelected = isExpanded
            textCcShowMore.text = ResourceHelper.getStringById(if (isExpanded) R.string.E5 else R.string.D5)
            if (isExpanded) {
                baseView.onCaptionSheetExpanded()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Logger.d("VodPlayerManager",
                    "onSlide() called with: bottomSheet = $bottomSheet, slideOffset = $slideOffset")
            // slideOffset runs from 0 when collapsed to 1 when expanded, so captions grow as the
            // sheet is dragged open.
            updateCaptionSize(slideOffset)
        }
        // endregion
    }

    /**
     * A second CaptionManager used only for TTS mode. It reads captions to be spoken independently
     * of the on-screen one, so caption mode and TTS mode can be active together.
     */
    private val ttsCaptionInteractor: CaptionInteractor<VodPlayerView> =
        CaptionManager<VodPlayerView>(defaultLanguage,
                false,
                null,
                vodServiceSingle)

    private lateinit var viewTtsRoot: View
    private lateinit var imageTtsCta: View
    private lateinit var viewSettingsRoot: View

    /**
     * Nests the timer container in the main one so a full clear also stops the timer.
     */
    init {
        addDisposable(seekBarDisposables)
    }

    /**
     * The view and stream are attached before the TTS engine exists, and setTitle runs last
     * because it applies the saved language through ttsInteractor, which would still be null
     * before this point.
     */
    @Synchronized
    private fun initTts(context: Context, streamItem: StreamItem, baseView: VodPlayerView) {
        attachTtsView(baseView)
        setTtsStream(streamItem)
        val interactor =
            TextToSpeechManager()
        ttsInteractor = interactor
        interactor.init(context)
        setTitle(CaptionManager.getTtsLanguage(context))
    }

    /**
     * Attaches the view and stream, then restores the saved caption language through setSubtitle,
     * which starts showing captions in that language.
     */
    @Synchronized
    private fun initCaptions(context: Context, streamItem: StreamItem, baseView: VodPlayerView) {
        attachCaptionView(baseView)
        setCaptionStream(streamItem)
        setSubtitle(CaptionManager.getCaptionLanguage(context))
    }

    /**
     * Binds the caption views and the caption bottom sheet.
     */
    @Synchronized
    private fun bindViews(rootView: View) {
        viewCcCtaRoot = rootView.findViewById(R.id.d1)
        viewCcCtaNest = rootView.findViewById(R.id.X3)
        imageCcCta = rootView.findViewById(R.id.J2)
        viewCcCtaNestLandscape = rootView.findViewById(R.id.Y3)
        imageCcCtaLandscape = rootView.findViewById(R.id.K2)
        bottomSheetCaption = rootView.findViewById(R.id.t)
        imageCcShowMore = rootView.findViewById(R.id.L2)
        textCcShowMore = rootView.findViewById(R.id.R8)
        textCc = rootView.findViewById(R.id.P8)
        textCcLandscape = rootView.findViewById(R.id.Q8)

        // BottomSheetBehavior.from throws if the sheet view's layout params carry no
        // BottomSheetBehavior, so the layout must provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetCaption)
        captionText.clear()
        // Removing before adding leaves exactly one registration, even if bindViews runs again on
        // the same sheet.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    @Synchronized
    private fun bindProgressViews(rootView: View) {
        relativeSeekBar = rootView.findViewById(R.id.j7)
        textProgress = rootView.findViewById(R.id.V9)
        textDuration = rootView.findViewById(R.id.b9)
        seekBar = rootView.findViewById(R.id.q7)

        // The seek bar counts whole seconds; its max is set in updateDuration.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // region EXTENSION

            override fun onProgressChanged(seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean) {
                Logger.d("VodPlayerManager",
                        "onProgressChanged() called with: seekBar = $seekBar, progress = $progress, fromUser = $fromUser")
                // Only user drags seek. Timer updates set progress with fromUser false, so they
                // never seek the player back.
                if (fromUser) {
                    val innerPlayer = player

                    if (null != innerPlayer) {
                        // Converts seconds back to milliseconds; for example, progress 75 seeks to
                        // 75,000 ms.
                        val progressMillis: Long = progress.toLong() * 1000

                        innerPlayer.seekTo(progressMillis)
                        // Passing the target position shows it on the label at once, without the
                        // 1000 ms offset that getCurrentPositionMs adds.
                        updateSeekBar2(progressMillis)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Logger.d("VodPlayerManager", "onStartTrackingTouch() called with: seekBar = $seekBar")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger.d("VodPlayerManager", "onStopTrackingTouch() called with: seekBar = $seekBar")
            }
            // endregion
        })
    }

    @Synchronized
    private fun bindTtsViews(rootView: View) {
        viewTtsRoot = rootView.findViewById(R.id.b7)
        imageTtsCta = rootView.findViewById(R.id.M2)
    }

    /**
     * The TTS button shows and toggles TTS mode, which isFullscreen reports. Clicks are ignored
     * until the first READY.
     */
    @Synchronized
    private fun setupTtsCta() {
        imageTtsCta.isSelected = isFullscreen
        imageTtsCta.setOnClickListener { v ->
            if (isReady()) {
                setFullscreen(!isFullscreen)
            }
        }
    }

    @Synchronized
    private fun bindSettingsRoot(rootView: View) {
        viewSettingsRoot = rootView.findViewById(R.id.a7)
    }

    @Synchronized
    private fun attachCaptionView(baseView: VodPlayerView) {
        captionInteractor.setItem(baseView)
    }

    @Synchronized
    private fun attachTtsView(baseView: VodPlayerView) {
        ttsCaptionInteractor.setItem(baseView)
    }

    @Synchronized
    private fun setupTouchClick() {
        viewTouchClick.setOnClickListener { view -> updateControls(!isControlsShown()) }
    }

    @Synchronized
    private fun setupPlayPauseButton() {
        imagePlayPause.setOnClickListener { v ->
            if (isReady()) {
                if (isPlaying2()) {
                    pausePlayback()
                } else {
                    startPlayback()
                }
            }
        }
    }

    /**
     * All three mute buttons share one listener and mirror the same volume state; each click reads
     * the live volume, so the toggle never depends on a stale flag.
     */
    @Synchronized
    private fun setupMuteButtons() {
        val muted = isMuted()
        val muteClickListener = View.OnClickListener {
            if (isReady()) {
                setMuted2(!isMuted())
            }
        }
        imageMute.isSelected = muted
        imageMute.setOnClickListener(muteClickListener)
        imageMuteLandscape.isSelected = muted
        imageMuteLandscape.setOnClickListener(muteClickListener)
        imageMuteSheet.isSelected = muted
        imageMuteSheet.setOnClickListener(muteClickListener)
    }

    /**
     * CC buttons toggle caption mode (read through isPlaying, written through setMuted) and then
     * tell the view. The selection state is set here only for the initial value;
     * updateCaptionLayout keeps it current afterwards.
     */
    @Synchronized
    private fun setupCcButtons() {
        val ccClickListener = View.OnClickListener {
            if (isReady()) {
                val captionVisibility = !isPlaying

                setMuted(captionVisibility)
                baseView.onCaptionVisibilityChanged(captionVisibility)
            }
        }
        imageCcCta.isSelected = isPlaying
        imageCcCta.setOnClickListener(ccClickListener)
        imageCcCtaLandscape.isSelected = isPlaying
        imageCcCtaLandscape.setOnClickListener(ccClickListener)
    }

    @Synchronized
    private fun setupCastButton(context: Context) {
        imageCast.setOnClickListener { v ->
            if (isReady()) {
                openWiFiDisplay(context)
            }
        }
    }

    /**
     * Tries the Wi-Fi display settings screen, then the cast settings screen, then gives up with a
     * toast. startActivity throws ActivityNotFoundException when no activity handles an action,
     * and that is what moves to the next option.
     */
    @Synchronized
    private fun openWiFiDisplay(context: Context) {
        try {
            ContextCompat.startActivity(context,
                    Intent("android.settings.WIFI_DISPLAY_SETTINGS"),
                    null)
        } catch (t: Exception) {
            Logger.e("VodPlayerManager", "openWiFiDisplay: ", t)

            try {
                ContextCompat.startActivity(context, Intent("android.settings.CAST_SETTINGS"), null)
            } catch (e: Exception) {
                Logger.e("VodPlayerManager", "openWiFiDisplay: ", e)
                Toast.makeText(context, "Device not supported", Toast.LENGTH_LONG)
                        .show()
            }
        }
    }

    @Synchronized
    private fun refreshCastButton() {
        updateCastVisibility(isReady())
    }

    /**
     * Registers mediaRouterCallback for live video, live audio and remote playback routes. pause()
     * removes it again.
     */
    @Synchronized
    private fun setupCast(context: Context, rootView: View) {
        mediaRouter = MediaRouter.getInstance(context)

        val innerMediaRouter: MediaRouter? = mediaRouter
        if (null != innerMediaRouter) {
            val mediaRouteSelector: MediaRouteSelector = MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build()

            innerMediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback)
        }

        // The cast button must be bound here, before any refreshCastButton or updateCastVisibility
        // call reads it.
        imageCast = rootView.findViewById(R.id.H2)
    }

    /**
     * Does nothing until setup has found the surface view. After handing the sizes to
     * ViewUtils.fitVideoSize, it derives the caption sheet peek from surfaceView.height, which is
     * still the height before the requested layout has run.
     */
    @Synchronized
    private fun updatePlayerSize(newWidth: Int, newHeight: Int) {
        playerSurfaceView?.let { surfaceView ->
            ViewUtils.fitVideoSize(surfaceView, newWidth, newHeight, relativePlayerRoot)
            surfaceView.requestLayout()
            viewTouchClick.requestLayout()

            updateBottomSheetPeek(surfaceView.height)
        }
    }

    /**
     * The peek fills whatever height is left under the surface and the CC row. For example, a 1200
     * px root, a 600 px surface and a 100 px CC row give a 500 px peek.
     */
    @Synchronized
    private fun updateBottomSheetPeek(surfaceHeight: Int) {
        val peekHeight = relativePlayerRoot.height -
                (surfaceHeight + viewCcCtaRoot.height)
        bottomSheetBehavior.setPeekHeight(peekHeight)
        // Every re-fit collapses the sheet and resets caption size to offset 0, so an expanded
        // sheet closes when the video size changes or the device rotates.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        updateCaptionSize(0f)
    }

    /**
     * Both the caller's request and the stored controlsShown flag must be true. For example,
     * canShowControls(true) is false while the controls are hidden.
     */
    @Synchronized
    private fun canShowControls(showControls: Boolean): Boolean {
        return showControls && isControlsShown()
    }

    /**
     * Blank captions are skipped. Speech happens only when a TTS engine exists and TTS mode is on.
     */
    @Synchronized
    private fun speak(captionText: String?) {
        if (null == captionText || !TextUtilsFrame.isNotEmpty(captionText)) {
            return
        }

        val innerTtsInteractor: TextToSpeechInteractor? = ttsInteractor
        if (innerTtsInteractor != null && isFullscreen) {
            innerTtsInteractor.speak(captionText)
        }
    }

    /**
     * Calling stop first guarantees a single interval.
     */
    @Synchronized
    private fun startProgressTimer() {
        stopProgressTimer()

        // Ticks every 1000 ms on the main thread, so seek-bar views can be touched directly.
        // Passing null makes updateSeekBar2 read the player position.
        val observer = Observable.interval(1000,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onNext(tick: Long) {
                        Logger.d("VodPlayerManager", "onNext() called with: tick = $tick")
                        updateSeekBar2(null)
                    }

                    // region EXTENSION

                    override fun onError(e: Throwable) {
                        Logger.e("VodPlayerManager", "onError: ", e)
                    }

                    override fun onComplete() {
                        Logger.d("VodPlayerManager", "onComplete() called")
                    }
                    // endregion
                })

        addSeekBarDisposable(observer)
    }

    @Synchronized
    private fun stopProgressTimer() {
        clearSeekBarDisposables()
    }

    /**
     * Nothing happens while no video format is known, for example for audio-only media or before
     * tracks are selected.
     */
    @Synchronized
    private fun reportVideoSize() {
        val innerPlayer = player
        val videoFormat: Format? = innerPlayer?.videoFormat
        videoFormat?.let { format ->
            playerListener.onVideoSizeChanged(VideoSize(format.width,
                    format.height))
        }
    }

    /**
     * Called on each READY. The seek bar max is the duration in whole seconds; for example,
     * 5,400,000 ms gives max 5400.
     */
    @Synchronized
    private fun updateDuration() {
        val innerPlayer = player

        if (null != innerPlayer) {
            val duration: Long = innerPlayer.duration
            updateSeekBarPanel(true)
            seekBar.max = (duration / 1000).toInt()

            // Hours are shown from 3,600,000 ms upwards; for example, 5,400,000 / 3,600,000 = 1 >
            // 0, so the hour part is included.
            val isHourIncluded = ((duration / (1000 * 3600)) > 0)
            textDuration.text = DateHelper.formatDuration(duration,
                    isHourIncluded,
                    true,
                    true)
            textDuration.requestLayout()

            updateSeekBar2(null)
        }
    }

    /**
     * A null argument means "read from the player", which includes the 1000 ms offset; for
     * example, a player position of 41,500 becomes 42,500 and progress 42.
     */
    @Synchronized
    private fun updateSeekBar2(tempCurrent: Long?) {
        val current: Long = tempCurrent ?: getCurrentPositionMs()

        Logger.d("VodPlayerManager",
                "updateSeekBar() called with: inputProgress = $tempCurrent" + " progressMs = $current")

        seekBar.progress = (current / 1000).toInt()

        val innerPlayer = player
        if (null != innerPlayer) {
            val progressMillis: Long = current
            val duration: Long = innerPlayer.duration

            // The hour flag comes from the total duration, not the position, so progress and
            // duration labels use the same format.
            val isHourIncluded = duration / (1000 * 3600) > 0

            textProgress.text = DateHelper.formatDuration(progressMillis,
                    isHourIncluded,
                    true,
                    true)
            textProgress.requestLayout()
        }
    }

    /**
     * Reserves space on the right of the seek bar for the landscape CC nest. This happens only in
     * landscape, with the nest enabled and caption mode off; otherwise the padding is reset to 0.
     */
    @Synchronized
    private fun updateSeekBarLayout2(isDevicePortrait: Boolean) {
        Logger.d("VodPlayerManager",
                "updateSeekBarLayout() called with: isDevicePortrait = $isDevicePortrait")
        val captionEnabled = isCaptionNestEnabled()
        if (captionEnabled && !isDevicePortrait && !isPlaying) {
            // The nested posts wait until the root, the surface and the nest have been measured,
            // because the padding is computed from their measured widths.
            relativePlayerRoot.post {
                playerSurfaceView?.let { safeSurfaceViewPlayer ->
                    safeSurfaceViewPlayer.post {
                        viewCcCtaNestLandscape.post {
                            try {
                                // The surface is centred, so its left margin is half the spare
                                // width. For example, a 2000 px root and a 1600 px surface give
                                // 200; with a 300 px nest and a 20 px dimen y, the right padding
                                // is 300 + 20 - 200 = 120.
                                val playerLeftMargin =
                                    (relativePlayerRoot.measuredWidth -
                                            safeSurfaceViewPlayer.measuredWidth) / 2
                                relativeSeekBar.setPadding(0,
                                        relativeSeekBar.paddingTop,
                                        viewCcCtaNestLandscape.measuredWidth +
                                                ResourceHelper.getDimensionPixelSize(R.dimen.y) - playerLeftMargin,
                                        relativeSeekBar.paddingBottom)
                            } catch (e: Exception) {
                                Logger.e("VodPlayerManager", "updateSeekBarLayout: ", e)
                            }
                        }
                    }
                }
            }
        } else {
            // Only the right padding changes here; the top and bottom values are kept.
            relativeSeekBar.setPadding(0,
                    relativeSeekBar.paddingTop,
                    0,
                    relativeSeekBar.paddingBottom)
        }
    }

    /**
     * Any route with a presentation display id above -1 (MediaRouter's value for "no display")
     * counts as casting. With no router, the route list is empty and the result is false.
     */
    private fun isMediaCasting(): Boolean {
        synchronized(this) {
            val routes: List<MediaRouter.RouteInfo> =
                mediaRouter?.routes ?: ArrayList()

            for (r in routes) {
                try {
                    // An exception from one route is logged and that route is skipped; the loop
                    // goes on to the rest.
                    if (r.presentationDisplayId > -1) {
                        return true
                    }
                } catch (t: Exception) {
                    Logger.e("VodPlayerManager", "isMediaCasting: ", t)
                }
            }

            return false
        }
    }

    @Synchronized
    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        // t0 is shown while the playing flag is set, u0 otherwise.
        imagePlayPause.setImageResource(if (isPlaying) R.drawable.t0 else R.drawable.u0)
    }

    /**
     * Volume is either 0 or 1, and isMuted reads this back as volume <= 0. Without a player,
     * neither the volume nor the buttons change.
     */
    @Synchronized
    fun setMuted2(nextMuted: Boolean) {
        val innerPlayer = player
        if (null != innerPlayer) {
            innerPlayer.setVolume((if (nextMuted) 0 else 1).toFloat())
            imageMute.isSelected = nextMuted
            imageMuteLandscape.isSelected = nextMuted
            imageMuteSheet.isSelected = nextMuted
        }
    }

    /**
     * Only the portrait mute button's visibility is managed; in landscape it hides when the
     * caption nest is enabled.
     */
    @Synchronized
    private fun updateMuteVisibility(showControls: Boolean) {
        val showMute = (canShowControls(showControls) &&
                (baseView.isDevicePortrait() || !isCaptionNestEnabled()))

        ViewUtils.setVisible(imageMute, showMute)
    }

    /**
     * Hidden while casting, even when controls are shown.
     */
    @Synchronized
    private fun updateCastVisibility(showControls: Boolean) {
        ViewUtils.setVisible(imageCast, canShowControls(showControls) && !isMediaCasting())
    }

    @Synchronized
    private fun refreshCaptionState() {
        updateCaptionLayout(baseView.isDevicePortrait())
    }

    /**
     * Portrait shows the CC nest above the bottom sheet, with the sheet visible in caption mode.
     * Landscape hides both and shows the landscape nest and text instead. Mute visibility follows
     * the nest setting in each case.
     */
    @Synchronized
    fun updateCaptionLayout(isDevicePortrait: Boolean) {
        val captionVisibility = isPlaying
        imageCcCta.isSelected = captionVisibility
        imageCcCtaLandscape.isSelected = captionVisibility

        val captionNestEnabled = isCaptionNestEnabled()
        if (isDevicePortrait) {
            ViewUtils.setVisible(viewCcCtaNestLandscape, false)
            ViewUtils.setVisible(textCcLandscape, false)
            ViewUtils.setVisible(viewCcCtaNest, captionNestEnabled)
            updateMuteVisibility(true)
            ViewUtils.setVisible(bottomSheetCaption, captionVisibility)
        } else {
            ViewUtils.setVisible(viewCcCtaNest, false)
            ViewUtils.setVisible(bottomSheetCaption, false)
            updateMuteVisibility(!captionNestEnabled)
            ViewUtils.setVisible(viewCcCtaNestLandscape, captionNestEnabled)
            ViewUtils.setVisible(textCcLandscape, captionVisibility)
            if (captionVisibility) {
                textCcLandscape.requestLayout()
            }
        }

        // Player position, cast button and seek-bar padding all depend on the caption state just
        // applied, so they are recomputed last.
        updatePlayerLayout(isDevicePortrait, captionVisibility)
        refreshCastButton()
        updateSeekBarLayout2(isDevicePortrait)
    }

    /**
     * Visible only when showVisibility is true and the controls are currently shown.
     */
    @Synchronized
    private fun updateSeekBarPanel(showVisibility: Boolean) {
        Logger.d("VodPlayerManager",
                "setSeekBarPanelVisibility() called with: isVisible = $showVisibility")

        ViewUtils.setVisible(relativeSeekBar,
                canShowControls(showVisibility) && showVisibility)
    }

    /**
     * The centre and bottom rules are removed in portrait or when captions are visible, and added
     * in landscape without captions, which centres the video over the full height.
     */
    @Synchronized
    private fun updatePlayerLayout(isDevicePortrait: Boolean, captionVisibility: Boolean) {
        playerSurfaceView?.let { surfaceView ->
            val params: RelativeLayout.LayoutParams? =
                surfaceView.layoutParams as? RelativeLayout.LayoutParams
            if (null == params) {
                return
            }

            if (isDevicePortrait || captionVisibility) {
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            // Reassigning the params applies the rule changes.
            surfaceView.layoutParams = params

            // Before the first READY no video size is known, so the re-fit is skipped.
            if (isReady()) {
                relativePlayerRoot.requestLayout()

                if (videoWidth != null && videoHeight != null) {
                    updatePlayerSize(videoWidth ?: 0, videoHeight ?: 0)
                }
            }
        }
    }

    /**
     * The panel needs both the settings flag and the caller's showControls.
     */
    @Synchronized
    fun updateSettingsVisibility(showControls: Boolean) {
        ViewUtils.setVisible(viewSettingsRoot,
                isSettingsEnabled() && showControls)
    }

    /**
     * Passes the orientation as the show flag, so the settings panel appears only in portrait.
     */
    private fun refreshSettingsVisibility() {
        updateSettingsVisibility(baseView.isDevicePortrait())
    }

    /**
     * Same pattern for the TTS panel: it shows only in portrait and only while the panel is
     * enabled.
     */
    @Synchronized
    private fun refreshSettingsState() {
        updateTtsVisibility(baseView.isDevicePortrait())
    }

    @Synchronized
    private fun setMutedBeforeTts(inputMutedBeforeTts: Boolean) {
        mutedBeforeTts = inputMutedBeforeTts
    }

    @Synchronized
    private fun isMutedBeforeTts(): Boolean {
        return mutedBeforeTts
    }

    /**
     * Turning TTS on starts a caption loop that speaks each caption, and mutes the video so the
     * speech is not mixed with the soundtrack. Turning it off stops speech and puts back the
     * previous mute state. Enabling also clears retryEnabled; disabling leaves it as is.
     */
    @Synchronized
    private fun setTtsEnabled(inputTtsEnabled: Boolean) {
        ttsEnabled = inputTtsEnabled

        if (ttsEnabled) {
            retryEnabled = false
        }

        imageTtsCta.isSelected = inputTtsEnabled
        if (inputTtsEnabled) {
            ttsCaptionInteractor.hideCaption()
            ttsCaptionInteractor.startCaptionReading(this::getCurrentPositionMs,
                    this::speak,
                    this::updateCaptionText)

            // The mute state is recorded before muting; recording after would always store true.
            setMutedBeforeTts(isMuted())
            setMuted2(true)
        } else {
            ttsCaptionInteractor.clearCaptions()
            ttsCaptionInteractor.resetCaptions()

            val innerTtsInteractor: TextToSpeechInteractor? = ttsInteractor
            if (innerTtsInteractor != null) {
                innerTtsInteractor.stop()
            }

            // The mute state is restored only if the video is still muted. For example, if the
            // user unmuted during TTS, it stays unmuted; if it was muted before TTS, it stays
            // muted.
            if (isMuted()) {
                setMuted2(isMutedBeforeTts())
            }
        }
    }

    /**
     * Sets the playing flag and play/pause icon only; the player itself is not touched.
     */
    @Synchronized
    private fun setMutedPlaying(isMutedPlaying: Boolean) {
        Logger.d("VodPlayerManager", "setPlaying() called with: isPlaying = $isMutedPlaying")

        playing = isMutedPlaying

        updatePlayPauseIcon(playing)
    }

    @Synchronized
    private fun clearAllDisposables() {
        clearSeekBarDisposables()
        clearDisposables()
    }

    /**
     * These helpers catch and log, so disposable bookkeeping never throws into the player
     * callbacks.
     */
    @Synchronized
    private fun addDisposable(disposable: Disposable) {
        try {
            disposables.add(disposable)
        } catch (t: Exception) {
            Logger.e("VodPlayerManager", "addDisposable: ", t)
        }
    }

    @Synchronized
    private fun clearDisposables() {
        try {
            disposables.clear()
        } catch (t: Exception) {
            Logger.e("VodPlayerManager", "clearDisposable: ", t)
        }
    }

    @Synchronized
    private fun addSeekBarDisposable(disposable: Disposable) {
        try {
            seekBarDisposables.add(disposable)
        } catch (t: Exception) {
            Logger.e("VodPlayerManager", "addDisposableToSeekBarProgress: ", t)
        }
    }

    @Synchronized
    private fun clearSeekBarDisposables() {
        try {
            seekBarDisposables.clear()
        } catch (t: Exception) {
            Logger.e("VodPlayerManager", "clearDisposableSeekBarProgress: ", t)
        }
    }

    @Synchronized
    private fun setLastLoadedIndex(inputLastLoadedIndex: Int) {
        lastLoadedIndex = inputLastLoadedIndex
    }

    @Synchronized
    fun setControlsShown(showControls: Boolean) {
        controlsShown = showControls
    }

    /**
     * Picks another URL after a failure or end of stream and returns true if a load was started.
     * The existing comment's rule in numbers, with 3 URLs starting at index 0: retry 0 loads index
     * 1, retries 1 and 2 reload 1, retry 3 loads 2, retries 4 and 5 reload 2, and at 6, which
     * equals cap (3 - 1) * 3, the count is reset and false is returned.
     */
    private fun tryNextUrl(): Boolean {
        synchronized(this) {
            Logger.d("VodPlayerManager",
                    "checkAndTryNext() called nextRetryCount: $retryCount, playIndex: $playIndex")

            val newUrlList: ArrayList<String> = urlList
            val newStreamItem: StreamItem? = streamItem

            // Without a stream item, no rotation happens and the count is reset.
            if (null == newStreamItem) {
                resetRetryCount()
                return false
            }

            // Each url gets three attempts before moving to the next one
            val capSubtractor: Int = newUrlList.size - 1
            val capMultiplier: Int = 3
            val cap: Int = capSubtractor * capMultiplier

            // With a single URL the cap is 0, so the first failure ends rotation at once.
            if (newUrlList.size <= 1 || retryCount >= cap) {
                resetRetryCount()
                return false
            }

            val urlIncrement: Int = capMultiplier
            // The URL in use when rotation starts becomes the stop marker.
            if (retryCount == 0) {
                setLastLoadedIndex(playIndex)
            }

            var nextIndex: Int = playIndex
            // The index advances only on multiples of 3, and the spinner is hidden there before it
            // is shown again further down; in between, the same URL is reloaded.
            if (retryCount % urlIncrement == 0) {
                baseView.hideLoading()
                nextIndex++
            }

            nextIndex %= newUrlList.size
            // Wrapping back round to the first URL in use ends rotation, so no URL is loaded twice
            // per cycle.
            if (nextIndex == lastLoadedIndex) {
                resetRetryCount()
                return false
            }

            setPlayIndex(nextIndex)
            baseView.showLoading()
            incrementRetryCount()
            // playUrls loads at playIndex, which was just set to nextIndex.
            playUrls(ArrayList<String?>(newUrlList), newStreamItem)
            return true
        }
    }

    /**
     * False until the first READY. Every playback command and isReady are gated on it.
     */
    @Synchronized
    private fun isMediaInitiated(): Boolean {
        return if (!mediaInitiated) {
            Logger.w("VodPlayerManager", "checkMediaInitiated: media was not initiated")
            false
        } else {
            true
        }
    }

    /**
     * mediaInitiated is set before showError, so updateControls inside showError sees isReady() as
     * true and can show the controls.
     */
    @Synchronized
    private fun setMediaInitiated2() {
        Logger.d("VodPlayerManager", "setMediaInitiated() called peekHeight")
        mediaInitiated = true

        showError(false, "")
        resetRetryCount()
    }

    /**
     * Showing an error hides the controls; clearing it shows them again if the player is ready.
     */
    private fun showError(isVisible: Boolean, errorMessage: String) {
        textErrorMessage.text = errorMessage

        val errorLayoutVisibility = if (isVisible) View.VISIBLE else View.GONE
        viewErrorLayer.visibility = errorLayoutVisibility
        updateErrorVisibility(isVisible)

        // The listener is replaced on each call. Refresh shows the spinner, hides the message and
        // button, and asks the view to reload.
        imageRefresh.setOnClickListener { v ->
            baseView.showLoading()
            updateErrorVisibility(false)
            baseView.reload()
        }

        updateControls(!isVisible)
    }

    private fun updateErrorVisibility(isVisible: Boolean) {
        val newVisibility = if (isVisible) View.VISIBLE else View.GONE
        imageRefresh.visibility = newVisibility
        textErrorMessage.visibility = newVisibility
    }

    @Synchronized
    private fun incrementRetryCount() {
        retryCount++
    }

    /**
     * The stop marker moves to the current URL, so the next rotation cycle counts from wherever
     * playback is now.
     */
    @Synchronized
    private fun resetRetryCount() {
        retryCount = 0
        setLastLoadedIndex(playIndex)
    }

    @Synchronized
    private fun setPlayIndex(nextIndex: Int) {
        playIndex = nextIndex
    }

    @Synchronized
    private fun setCaptionStream(inputStreamItem: StreamItem?) {
        inputStreamItem?.let(captionInteractor::setStreamItem)
    }

    @Synchronized
    private fun setTtsStream(inputStreamItem: StreamItem?) {
        inputStreamItem?.let(ttsCaptionInteractor::setStreamItem)
    }

    /**
     * Stores the display name, clears the old caption text and switches the caption interactor to
     * the matching language key. When caption mode is on, it calls hideCaption after showCaption,
     * the same call setMuted makes before starting its reading loop.
     */
    @Synchronized
    override fun setSubtitle(languageVisibleName: String?) {
        captionLanguage = languageVisibleName.orEmpty()
        captionText.clear()
        updateCaptionText("")
        val finalLanguage: String = LocaleManager.getLanguageKey(languageVisibleName)

        captionInteractor.showCaption(finalLanguage)
        if (isPlaying) {
            captionInteractor.hideCaption()
        }
    }

    @Synchronized
    fun isCaptionNestEnabled(): Boolean {
        return captionNestEnabled
    }

    @Synchronized
    private fun setCaptionsActive(inputCaptionNestEnabled: Boolean) {
        captionInteractor.setCaptionsEnabled(inputCaptionNestEnabled)
        ttsCaptionInteractor.setCaptionsEnabled(inputCaptionNestEnabled)
    }

    /**
     * Non-blank text replaces the buffer. Portrait gets the full text and landscape only its last
     * two lines. Null or blank input clears both views.
     */
    @Synchronized
    private fun updateCaptionText(nextText: String?) {
        if (null != nextText && TextUtilsFrame.isNotEmpty(nextText)) {
            captionText.clear()
            captionText.append(nextText)

            TextUtilsFrame.setText(textCc, captionText.toString())
            TextUtilsFrame.setText(textCcLandscape,
                    CaptionManager.getLastLines(nextText, 2))
            return
        }

        TextUtilsFrame.setText(textCc, "")
        TextUtilsFrame.setText(textCcLandscape, "")
    }

    /**
     * The factor is 1 + 0.6 × offset. For example, with a 500 px peek and the sheet fully expanded
     * (offset 1), the text box becomes 800 px high and a 40 px base text becomes 64 px.
     */
    @Synchronized
    private fun updateCaptionSize(slideOffset: Float) {
        Logger.d("VodPlayerManager", "updateCaptionDimensions() called with: slideOffset = $slideOffset")
        val updateOffset = 1 + slideOffset * 0.6f
        val newHeight: Float = bottomSheetBehavior.peekHeight * updateOffset
        var layoutParams: ViewGroup.LayoutParams = textCc.layoutParams
        layoutParams.height = newHeight.toInt()
        textCc.layoutParams = layoutParams

        val updateTextSize = baseTextSize * updateOffset
        textCc.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateTextSize)
    }

    // endregion

    // region Public (interface) Accessor Methods

    @Synchronized
    override fun attachView(inputBaseView: VodPlayerView?) {
        // A null view is ignored, so the previous view stays attached.
        inputBaseView?.let { instance ->
            baseView = instance
        }
    }

    /**
     * Tears down everything setup registered: router callback, timers, both caption loops, the TTS
     * engine, layout and surface callbacks, and the player. A released ExoPlayer cannot be reused,
     * so setup must run again before playback.
     */
    @Synchronized
    override fun pause() {
        // Clearing the stored size makes the next READY re-fit, and makes the layout listener skip
        // re-fits until a size is known again.
        videoWidth = null
        videoHeight = null

        val innerMediaRouter: MediaRouter? = mediaRouter
        innerMediaRouter?.removeCallback(mediaRouterCallback)

        clearAllDisposables()

        captionInteractor.stopCaptionReading()

        ttsCaptionInteractor.stopCaptionReading()

        ttsInteractor?.shutdown()

        playerSurfaceView?.removeOnLayoutChangeListener(layoutChangeListener)

        playerSurfaceView?.holder?.removeCallback(surfaceCallback)

        player?.let { player ->
            player.removeListener(playerListener)
            player.release()
        }
    }

    /**
     * Reports TTS mode, not a fullscreen layout state.
     */
    override val isFullscreen: Boolean
        @Synchronized get() {
            return ttsEnabled
        }

    /**
     * Sets the settings-panel flag and refreshes the panel, which appears only in portrait.
     */
    @Synchronized
    override fun setPlaying(isSettingsActive: Boolean) {
        settingsEnabled = isSettingsActive
        refreshSettingsVisibility()
    }

    @Synchronized
    fun isPlaying2(): Boolean {
        return playing
    }

    /**
     * Enabling the nest shows it and re-runs the caption layout. Disabling hides it and also turns
     * caption mode off through setMuted(false).
     */
    @Synchronized
    override fun setLooping(isCaptionNestEnabled: Boolean) {
        captionNestEnabled = isCaptionNestEnabled

        if (isCaptionNestEnabled) {
            ViewUtils.setVisible(viewCcCtaNest, true)
            refreshCaptionState()
        } else {
            ViewUtils.setVisible(viewCcCtaNest, false)
            setMuted(false)
        }
    }

    /**
     * Sets the TTS-panel flag and refreshes the panel, which appears only in portrait.
     */
    @Synchronized
    override fun setPrepared(isTtsPanelEnabled: Boolean) {
        ttsPanelEnabled = isTtsPanelEnabled
        refreshSettingsState()
    }

    @Synchronized
    fun updateTtsVisibility(showControls: Boolean) {
        ViewUtils.setVisible(viewTtsRoot,
                isTtsPanelEnabled() && showControls)
    }

    @Synchronized
    fun isTtsPanelEnabled(): Boolean {
        return ttsPanelEnabled
    }

    @Synchronized
    fun isControlsShown(): Boolean {
        return controlsShown
    }

    /**
     * Reports caption mode, not player state; isPlaying2 holds the playing flag.
     */
    override val isPlaying: Boolean
        @Synchronized get() {
            return captionVisible
        }

    @Synchronized
    override fun setFullscreen(isTtsEnabled: Boolean) {
        setTtsEnabled(isTtsEnabled)
    }

    /**
     * Stops any speech in progress before changing the engine locale, so text queued in the old
     * language is not spoken, then points the TTS caption reader at the same language key.
     */
    @Synchronized
    override fun setTitle(languageVisibleName: String?) {
        ttsLanguage = languageVisibleName.orEmpty()

        ttsInteractor?.stop()
        val newLanguage = LocaleManager.getLanguageKey(languageVisibleName)
        ttsInteractor?.setLanguage(LocaleManager.getLocaleFromString(newLanguage))

        ttsCaptionInteractor.showCaption(newLanguage)
        if (isFullscreen) {
            ttsCaptionInteractor.hideCaption()
        }
    }

    @Synchronized
    fun isSettingsEnabled(): Boolean {
        return settingsEnabled
    }

    private fun updateControls(showControls: Boolean) {
        // Controls can only be shown once ready; otherwise every control is hidden.
        // setControlsShown runs first because the later calls check controlsShown through
        // canShowControls.
        if (showControls && isReady()) {

            // Show controls
            setControlsShown(true)
            updatePlayPauseIcon(isPlaying2())
            setControlsVisible(true)
            updateMuteVisibility(true)
            updateCastVisibility(true)
            updateSeekBarPanel(true)
        } else {

            // Hide controls
            setControlsShown(false)
            setControlsVisible(false)
            updateMuteVisibility(false)
            updateCastVisibility(false)
            updateSeekBarPanel(false)
        }
    }

    /**
     * Reloads when a non-empty list is given and refreshes caption sources when the stream item
     * differs from the stored one. In either case, caption interactors whose mode is on are hidden
     * again afterwards.
     */
    @Synchronized
    override fun playUrls(inputUrlArrayList: ArrayList<String?>?,
            inputStreamItem: StreamItem?) {
        var updateLayout = false

        if (ListUtils.isNotEmpty(inputUrlArrayList)) {
            // Null URLs are dropped, and loading uses the current playIndex, which is how
            // tryNextUrl chooses the URL.
            loadUrl2(ArrayList(inputUrlArrayList.orEmpty().filterNotNull()), playIndex)
            updateLayout = true
        }

        if (inputStreamItem != streamItem) {
            setCaptionStream(inputStreamItem)

            setTtsStream(inputStreamItem)
            updateLayout = true
        }

        if (updateLayout) {
            if (isPlaying) {
                captionInteractor.hideCaption()
            }

            if (isFullscreen) {
                ttsCaptionInteractor.hideCaption()
            }
        }
    }

    /**
     * Reads the builder, binds views, creates the player and loads URL 0; the button handlers are
     * wired last, after every view they touch has been bound.
     */
    @Synchronized
    override fun setup(
            builder: Builder?) {
        val context: Context? = builder?.getContext()
        val baseView: VodPlayerView? = builder?.getBaseView()
        val rootView: View? = builder?.getRootView()
        val urlList = builder?.getUrlList() ?: ArrayList()
        val streamItem: StreamItem? = builder?.getStreamItem()
        val autoPlay: Boolean = builder?.getAutoPlay() ?: false
        val listener: VodPlayerListener? = builder?.getListener()

        // Setup stops here if any required input is missing or the URL list is empty.
        if (null == context ||
                null == baseView ||
                null == rootView ||
                !ListUtils.isNotEmpty(urlList) ||
                null == streamItem) {
            Logger.w("VodPlayerManager", "initPlayer() is not successful")
            this.baseView.showMessage(R.string.K3)

            return
        }

        this.baseView = baseView
        this.streamItem = streamItem

        // The views used by the player, error and mute handling are looked up before the bind and
        // init helpers below run, because those helpers read them.
        relativePlayerRoot = rootView.findViewById(R.id.g7)

        playerSurfaceView = rootView.findViewById(R.id.A7)
        viewTouchClick = rootView.findViewById(R.id.cb)
        imagePlayPause = rootView.findViewById(R.id.r3)
        viewErrorLayer = rootView.findViewById(R.id.n1)
        imageRefresh = rootView.findViewById(R.id.u3)
        textErrorMessage = rootView.findViewById(R.id.S9)
        imageMute = rootView.findViewById(R.id.k3)
        imageMuteLandscape = rootView.findViewById(R.id.l3)
        imageMuteSheet = rootView.findViewById(R.id.m3)

        bindViews(rootView)
        bindTtsViews(rootView)
        bindSettingsRoot(rootView)
        setupCast(context, rootView)
        bindProgressViews(rootView)
        val innerStreamItem = streamItem
        initCaptions(context, innerStreamItem, this.baseView)
        initTts(context, innerStreamItem, this.baseView)

        // Auto-play turns on both caption mode and TTS mode before the player exists.
        if (autoPlay) {
            setMuted(true)
            setTtsEnabled(true)
        }

        this.listener = listener

        val innerPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
        player = innerPlayer
        if (null == innerPlayer) {
            Logger.w("VodPlayerManager", "initPlayer() is not successful")
            this.baseView.showMessage(R.string.K3)

            return
        }

        // The player listener and surface callbacks are attached before the first load, so the
        // first state changes and the surface creation are not missed.
        innerPlayer.addListener(playerListener)
        playerSurfaceView?.addOnLayoutChangeListener(layoutChangeListener)
        playerSurfaceView?.holder?.addCallback(surfaceCallback)

        // Both caption interactors are switched on together.
        setCaptionsActive(true)
        loadUrl2(urlList, 0)

        setupTouchClick()
        setupPlayPauseButton()
        setupCcButtons()
        setupTtsCta()
        setupMuteButtons()
        setupCastButton(context)
    }

    @Synchronized
    override fun setControlsVisible(
            showControls: Boolean
    ) {
        // 3 is the quality type for which the play/pause button stays hidden
        val showControlsVisibility = (canShowControls(showControls) &&
                baseView.getSelectedQuality() != 3)

        ViewUtils.setVisible(imagePlayPause, showControlsVisibility)
    }

    /**
     * Adds a fixed 1000 ms lead to the player position, and returns 1000 when there is no player.
     * This value feeds the seek bar and both caption readers.
     */
    @Synchronized
    fun getCurrentPositionMs(): Long {
        return (player?.currentPosition ?: 0) + progressOffsetMs
    }

    /**
     * Clears userPaused so later READY events resume play. Before the first READY, it shows K3
     * instead.
     */
    @Synchronized
    fun startPlayback() {
        Logger.d("VodPlayerManager", "play() called")
        val innerPlayer = player
        if (isMediaInitiated() && null != innerPlayer) {
            userPaused = false
            // At the end of the stream, it only seeks to 0 and returns; the READY that follows
            // calls startPlayback again, which then plays.
            if (innerPlayer.playbackState == Player.STATE_ENDED) {
                innerPlayer.seekTo(0)
                return
            }

            setMutedPlaying(true)
            baseView.showLoading()
            innerPlayer.play()
        } else {
            Logger.w("VodPlayerManager", "play() is not successful")
            baseView.showMessage(R.string.K3)
        }
    }

    /**
     * userPaused stops the next READY from restarting playback.
     */
    @Synchronized
    fun pausePlayback() {
        Logger.d("VodPlayerManager", "pause() called")
        val innerPlayer = player
        if (isMediaInitiated() && null != innerPlayer) {
            userPaused = true
            setMutedPlaying(false)
            baseView.hideLoading()
            innerPlayer.pause()
        } else {
            Logger.w("VodPlayerManager", "pause() is not successful")
            baseView.showMessage(R.string.K3)
        }
    }

    /**
     * Counts the player as muted at volume 0 or below; without a player it reports false.
     */
    @Synchronized
    fun isMuted(): Boolean {
        val innerPlayer = player
        return if (null != innerPlayer) {
            0 >= innerPlayer.volume
        } else {
            false
        }
    }

    /**
     * Sets caption mode. On starts a reading loop that pushes captions into the text views, and it
     * also passes speak, which stays silent unless TTS mode is on. Off clears and resets the
     * caption interactor.
     */
    @Synchronized
    override fun setMuted(isCaptionVisible: Boolean) {
        captionVisible = isCaptionVisible

        // The layout is refreshed before the reading loop starts, so the caption views are already
        // visible when the first text arrives.
        refreshCaptionState()

        if (isCaptionVisible) {
            captionInteractor.hideCaption()
            captionInteractor.startCaptionReading(this::getCurrentPositionMs,
                    this::updateCaptionText,
                    this::speak)
        } else {
            captionInteractor.clearCaptions()
            captionInteractor.resetCaptions()
        }
    }

    /**
     * Pauses playback and records that it should resume; release() resumes it later. The two are
     * used as a pair.
     */
    @Synchronized
    override fun play() {
        pendingPlay = true
        pausePlayback()
    }

    /**
     * Resumes only if play() paused earlier, and does so once, since the flag is cleared first.
     */
    @Synchronized
    override fun release() {
        if (pendingPlay) {
            pendingPlay = false
            startPlayback()
        }
    }

    /**
     * True only after the first READY of this player.
     */
    @Synchronized
    override fun isReady(): Boolean {
        return isMediaInitiated()
    }

    /**
     * Stores a copy of the list as urlList, so tryNextUrl rotates over it later, then loads the
     * URL at the normalised index.
     */
    @Synchronized
    private fun loadUrl2(inputUrlArrayList: ArrayList<String>, inputPlayIndex: Int) {
        Logger.d("VodPlayerManager",
                "loadUrl() called with: inputUrlArrayList = $inputUrlArrayList, index = $inputPlayIndex")
        val sanitizedList = ArrayList(inputUrlArrayList)
        urlList = sanitizedList

        val url: String
        if (ListUtils.isNotEmpty(sanitizedList)) {

            // Normalize index
            val nextIndex = inputPlayIndex.mod(sanitizedList.size)
            // Kotlin mod keeps the index in range and non-negative; for example, index 5 with 3
            // URLs gives 2, and -1 gives 2.
            setPlayIndex(nextIndex)

            val innerPlayer = player
            if (null != innerPlayer) {
                baseView.showLoading()
                url = sanitizedList[nextIndex]
                Logger.d("VodPlayerManager",
                        "loadUrl() called with: nextIndex = $nextIndex nextPlayUrl: $url")
                val mediaItem = MediaItem.fromUri(Uri.parse(url))
                innerPlayer.setMediaItem(mediaItem)
                // REPEAT_MODE_ALL is set on each load.
                innerPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)

                prepareMedia(innerPlayer)
                return
            }
        }

        // Reached with an empty list or before the player exists: the spinner is hidden and K3 is
        // shown.
        Logger.w("VodPlayerManager",
                "loadUrl() is not successful inputUrlArrayList = $inputUrlArrayList and index: $inputPlayIndex")

        baseView.hideLoading()
        baseView.showMessage(R.string.K3)
    }

    /**
     * ExoPlayer loads nothing until prepare(); a null player is skipped.
     */
    @Synchronized
    private fun prepareMedia(innerPlayer: ExoPlayer?) {
        innerPlayer?.prepare()
    }
    // endregion
}
