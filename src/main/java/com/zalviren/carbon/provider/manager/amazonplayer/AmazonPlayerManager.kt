/*
 * Wraps one ExoPlayer that configure builds from the Builder's settings, drawing into a
 * SurfaceView that is looked up only when the context is an Activity. Playback walks a list of
 * stream addresses: prepareCurrent loads the address at urlIndex, and the error listener moves the
 * index on and prepares again until the list runs out, then marks playback finished. Auto-play and
 * looping are kept in fields and pushed onto the current player whenever it exists. Track choices
 * rewrite the player's track selection parameters. configure releases any earlier player itself
 * before building a new one.
 */
package com.zalviren.carbon.provider.manager.amazonplayer

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.amazon.AmazonCue
import com.zalviren.carbon.view.amazon.AmazonPlayerView
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Plays a live stream (HLS) in the player screen's surface. The stream comes as a list of
 * addresses, tried in order until one plays; each address gets the stream token at the same
 * position as its "token" query parameter.
 */
class AmazonPlayerManager : AmazonPlayerInteractor {

    private var context: Context? = null
    private var view: AmazonPlayerView? = null
    private var stateLayout: MultiStateFrameLayout? = null
    private var listener: AmazonPlayerListener? = null
    private var player: ExoPlayer? = null
    /**
     * Addresses and tokens are paired by index; when the token list is shorter, the later
     * addresses play without a token.
     */
    private var streamUrls: List<String> = emptyList()
    private var sseTokens: List<String> = emptyList()
    /**
     * Reset to 0 whenever a new address list arrives; only onPlayerError moves it forward.
     */
    private var urlIndex = 0
    /**
     * Kept so applySettings can apply them to a player that configure builds later.
     */
    private var autoPlay = true
    private var looping = false
    private var controlsVisible = true
    private var captionsVisible = false
    private var fullscreen = false

    override var isReady: Boolean = false
        private set
    override var isPrepared: Boolean = false
        private set
    override val isPlaying: Boolean
        get() = player?.isPlaying ?: false
    override var isFinished: Boolean = false
        private set

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Only the first READY after a prepare reports onReady. prepareCurrent clears
                // isReady, so a fallback address reports again, but rebuffering back to READY does
                // not.
                Player.STATE_READY -> if (!isReady) {
                    isReady = true
                    isFinished = false
                    view?.showPlayer()
                    listener?.onReady()
                }
                Player.STATE_ENDED -> isFinished = true
                else -> Unit
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Logger.e(TAG, "onPlayerError: stream ${urlIndex + 1} of ${streamUrls.size}", error)
            // Example: with three addresses and urlIndex 1, an error moves to index 2 and prepares
            // it. Another error leaves 2 + 1 = 3, which is not below the size 3, so playback is
            // marked finished.
            if (urlIndex + 1 < streamUrls.size) {
                urlIndex++
                prepareCurrent()
            } else {
                isFinished = true
            }
        }
    }

    override fun configure(configuration: Builder) {
        // The old player is released and its listener removed before the fields are replaced.
        release()
        context = configuration.context
        // A null view in the builder keeps the view set earlier through attachView.
        configuration.playerView?.let { view = it }
        stateLayout = configuration.stateLayout
        listener = configuration.listener
        streamUrls = configuration.streamUrls
        sseTokens = configuration.sseTokens
        urlIndex = 0
        // Without a context no player is built. The addresses are still stored, but prepareCurrent
        // returns early while player is null.
        val appContext = context ?: return
        val newPlayer = ExoPlayer.Builder(appContext).build()
        newPlayer.addListener(playerListener)
        // Only an Activity context is searched for the surface; otherwise the player gets no video
        // surface.
        surfaceOf(appContext)?.let { newPlayer.setVideoSurfaceView(it) }
        player = newPlayer
        // Applied before the first prepare, so auto-play and looping already hold for the first
        // address.
        applySettings()
        prepareCurrent()
    }

    private fun surfaceOf(context: Context): SurfaceView? =
        (context as? Activity)?.findViewById(R.id.z7)

    private fun prepareCurrent() {
        val current = player ?: return
        // An index past the end of the list, for example with an empty list, leaves the player
        // unchanged.
        val url = streamUrls.getOrNull(urlIndex) ?: return
        isReady = false
        current.setMediaItem(MediaItem.fromUri(withToken(url, sseTokens.getOrNull(urlIndex))))
        current.prepare()
        isPrepared = true
    }

    private fun withToken(url: String, token: String?): Uri {
        val uri = Uri.parse(url)
        // With a blank or missing token the address is used as parsed. Otherwise Uri.Builder
        // appends token=<token>, after ? or after & depending on whether a query is already there.
        return if (token.isNullOrBlank()) uri else uri.buildUpon().appendQueryParameter("token", token).build()
    }

    private fun applySettings() {
        player?.apply {
            playWhenReady = autoPlay
            // REPEAT_MODE_ONE replays the current media item, so looping repeats the same address.
            repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    override fun attachView(view: AmazonPlayerView) {
        this.view = view
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        applySettings()
    }

    /**
     * Captions show when switched on; the caption language follows the text language chosen.
     */
    override fun setCaptionsVisible(captionVisible: Boolean) {
        captionsVisible = captionVisible
        // Disabling the text track type removes captions from selection. Enabling it again lets
        // the text language preferred through setStreamId apply.
        player?.let { current ->
            current.trackSelectionParameters = current.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !captionVisible)
                .build()
        }
    }

    override fun setControlsVisible(controlVisible: Boolean) {
        controlsVisible = controlVisible
    }

    override fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    override fun setLooping(looping: Boolean) {
        this.looping = looping
        applySettings()
    }

    override fun setMuted(muted: Boolean) {
        // Volume 0 silences the audio but keeps the audio track selected; muteVideoStream instead
        // disables video tracks.
        player?.volume = if (muted) 0f else 1f
    }

    override fun muteVideoStream(muted: Boolean) {
        player?.let { current ->
            current.trackSelectionParameters = current.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, muted)
                .build()
        }
    }

    /**
     * Seeks within recorded streams only; a live stream keeps playing at the live edge.
     * fromStart seeks to the position, otherwise by the position from the current one.
     */
    override fun seekTo(position: Long, fromStart: Boolean) {
        val current = player ?: return
        if (!current.isCurrentMediaItemSeekable || current.isCurrentMediaItemLive) return
        // Relative example: at 30000 ms with position -45000 the target is -15000, which is
        // clamped to 0.
        val target = if (fromStart) position else current.currentPosition + position
        current.seekTo(target.coerceAtLeast(0L))
    }

    /**
     * A stream address plays that address; anything else is taken as the audio language to
     * prefer.
     */
    override fun setVideoUrl(url: String) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            streamUrls = listOf(url)
            // The single address replaces the whole list and drops the tokens, so it loads without
            // a token.
            sseTokens = emptyList()
            urlIndex = 0
            prepareCurrent()
        } else {
            player?.let { current ->
                current.trackSelectionParameters = current.trackSelectionParameters.buildUpon()
                    .setPreferredAudioLanguage(url)
                    .build()
            }
        }
    }

    /**
     * The caption (text track) language to prefer.
     */
    override fun setStreamId(streamId: String) {
        player?.let { current ->
            current.trackSelectionParameters = current.trackSelectionParameters.buildUpon()
                .setPreferredTextLanguage(streamId)
                .build()
        }
    }

    /**
     * New stream addresses and their tokens; playback starts over with the first address.
     */
    override fun setTrackLists(audioTracks: ArrayList<String>, textTracks: ArrayList<String>) {
        // Copies keep later changes to the caller's lists from breaking the pairing of addresses
        // and tokens.
        streamUrls = ArrayList(audioTracks)
        sseTokens = ArrayList(textTracks)
        urlIndex = 0
        prepareCurrent()
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun release() {
        player?.removeListener(playerListener)
        player?.release()
        player = null
        // The flags are reset so a later configure starts as not ready, not prepared and not
        // finished.
        isReady = false
        isPrepared = false
        isFinished = false
    }

    /**
     * Player screen callbacks.
     */
    interface AmazonPlayerListener {
        fun onReady()
        fun onCue(amazonCue: AmazonCue)
    }

    /**
     * What the player plays and where; build() hands the settings to
     * [AmazonPlayerInteractor.configure].
     */
    class Builder {
        var context: Context? = null
            private set
        var playerView: AmazonPlayerView? = null
            private set
        var stateLayout: MultiStateFrameLayout? = null
            private set
        var streamUrls: List<String> = emptyList()
            private set
        var sseTokens: List<String> = emptyList()
            private set
        var listener: AmazonPlayerListener? = null
            private set

        fun withContext(context: Context) = apply { this.context = context }
        fun withPlayerView(playerView: AmazonPlayerView) = apply { this.playerView = playerView }
        fun withStateLayout(stateLayout: MultiStateFrameLayout) = apply { this.stateLayout = stateLayout }
        /**
         * The lists are copied on entry, so the builder holds its own lists.
         */
        fun withStreamUrls(streamUrls: ArrayList<String>) = apply { this.streamUrls = ArrayList(streamUrls) }
        /**
         * A null token list is treated as no tokens.
         */
        fun withSseTokens(sseTokens: ArrayList<String>?) = apply { this.sseTokens = sseTokens?.let { ArrayList(it) } ?: emptyList() }
        fun withListener(listener: AmazonPlayerListener) = apply { this.listener = listener }

        /**
         * Checks that there is something to play.
         */
        fun build(): Builder {
            // require throws IllegalArgumentException on an empty address list; otherwise the same
            // builder is returned for configure to read.
            require(streamUrls.isNotEmpty()) { "No stream addresses" }
            return this
        }
    }

    companion object {
        private const val TAG = "AmazonPlayerManager"
    }
}
