package com.zalviren.carbon.view.player

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.base.BaseView

/**
 * What a stream player needs from the screen that shows it: caption reporting, the player's
 * visibility on screen and the orientation.
 */
interface BasePlayerView : BaseView {

    /**
     * Reports the current caption state of the stream.
     */
    fun sendCaptionState()

    /**
     * Captions were switched on; isManual tells whether the user did it.
     */
    fun onCaptionEnabled(isManual: Boolean)

    /**
     * The player was attached to the screen again, for example after the app came back.
     */
    fun onReattach()

    /**
     * The player became visible. Screens add their own handling on top of this one.
     */
    fun onPlayerVisible() {
        Logger.d(TAG, "onPlayerVisible() called")
    }

    /**
     * The player was hidden. Screens add their own handling on top of this one.
     */
    fun onPlayerHidden() {
        Logger.d(TAG, "onPlayerHidden() called")
    }

    /**
     * The player's controls were shown over the video.
     */
    fun onPlayerShown()

    fun isPortraitMode(): Boolean

    companion object {
        private const val TAG = "BasePlayerView"
    }
}
