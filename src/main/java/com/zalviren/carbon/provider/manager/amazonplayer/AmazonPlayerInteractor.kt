/*
 * Declares the controls of a video player. It covers setup through configure and attachView,
 * read-only state flags, on/off playback options and seeking. It also covers the media source,
 * given by URL, stream id or audio and text track lists, and the play, pause and release calls.
 */
package com.zalviren.carbon.provider.manager.amazonplayer

import com.zalviren.carbon.view.amazon.AmazonPlayerView

interface AmazonPlayerInteractor {
    fun configure(configuration: AmazonPlayerManager.Builder)
    fun attachView(view: AmazonPlayerView)
    val isReady: Boolean
    val isPrepared: Boolean
    val isPlaying: Boolean
    val isFinished: Boolean

    fun setAutoPlay(autoPlay: Boolean)
    fun setCaptionsVisible(captionVisible: Boolean)
    fun setControlsVisible(controlVisible: Boolean)
    fun setFullscreen(fullscreen: Boolean)
    fun setLooping(looping: Boolean)
    fun setMuted(muted: Boolean)
    /**
     * Stops (true) or resumes (false) rendering the video while the sound plays on.
     */
    fun muteVideoStream(muted: Boolean)
    fun seekTo(position: Long, fromStart: Boolean)

    fun setVideoUrl(url: String)
    fun setStreamId(streamId: String)
    /**
     * Audio and text track names arrive together in one call, as two separate lists.
     */
    fun setTrackLists(audioTracks: ArrayList<String>, textTracks: ArrayList<String>)

    fun play()
    fun pause()
    fun release()
}
