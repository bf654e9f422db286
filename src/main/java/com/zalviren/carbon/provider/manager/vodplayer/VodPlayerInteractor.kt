/*
 * Contract for a player that is configured from a VodPlayerManager.Builder, bound to a
 * VodPlayerView and given URL lists with their StreamItem. It is then driven through play, pause,
 * looping, mute, fullscreen, controls, titles and release.
 */
package com.zalviren.carbon.provider.manager.vodplayer

import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.view.vod.VodPlayerView

interface VodPlayerInteractor {
    fun setup(builder: VodPlayerManager.Builder?)
    fun release()
    fun playUrls(urls: java.util.ArrayList<String?>?, item: StreamItem?)
    fun setPrepared(prepared: Boolean)
    fun attachView(view: VodPlayerView?)
    fun play()
    fun pause()
    fun isReady(): Boolean
    val isPlaying: Boolean
    fun setPlaying(playing: Boolean)
    val isFullscreen: Boolean
    fun setFullscreen(fullscreen: Boolean)
    fun setLooping(looping: Boolean)
    fun setMuted(muted: Boolean)
    fun setControlsVisible(isVisible: Boolean)
    fun setTitle(title: String?)
    fun setSubtitle(subtitle: String?)
}
