package com.zalviren.carbon.view.vod

import androidx.annotation.StringRes
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.base.BaseView

/**
 * What the on-demand player (VodPlayerManager) and its caption reader need from the screen that
 * shows them.
 */
interface VodPlayerView : BaseView {

    /**
     * Shows a message given as a string resource.
     */
    fun showMessage(@StringRes messageRes: Int) {
        showMessageRes(messageRes)
    }

    /**
     * The caption sheet was pulled fully open.
     */
    fun onCaptionSheetExpanded()

    /**
     * The user switched the captions on or off with the player's CC button.
     */
    fun onCaptionVisibilityChanged(captionEnabled: Boolean)

    fun isDevicePortrait(): Boolean

    /**
     * The error layer's refresh button: load the stream again.
     */
    fun reload()

    /**
     * The quality the user picked for the stream; 3 is audio only, which has no play button.
     */
    fun getSelectedQuality(): Int

    /**
     * The player window became visible. Screens add their own handling on top of this one.
     */
    fun onWindowVisible() {
        Logger.d(TAG, "onWindowVisible() called")
    }

    /**
     * The player window was hidden. Screens add their own handling on top of this one.
     */
    fun onWindowHidden() {
        Logger.d(TAG, "onWindowHidden() called")
    }

    fun onWindowResumed()

    fun onPlayerShown()

    companion object {
        private const val TAG = "VodPlayerView"

        /**
         * No quality was picked: the player chooses by itself.
         */
        const val QUALITY_AUTO = 0

        const val QUALITY_AUDIO_ONLY = 3
    }
}
