package com.zalviren.carbon.view.vod

import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.drarerex.frame.view.activity.BaseActivityView

/**
 * The on-demand video screen, as its presenter drives it.
 */
interface VodPlayerActivityView : BaseActivityView {

    /**
     * Sets the player up for the first stream of the screen.
     */
    fun initPlayer(streamHolder: StreamHolder)

    /**
     * Plays another stream in the player already set up.
     */
    fun onStreamChanged(streamHolder: StreamHolder)

    /**
     * The owner of the stream changed (title, chat and other features).
     */
    fun onInteractionChanged(attendeeInteractionItem: AttendeeInteractionItem, streamItem: StreamItem)

    fun setTtsActive(ttsActive: Boolean)

    /**
     * The caption language was picked; the keys tell whether it really changed.
     */
    fun onLanguageChanged(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String)

    /**
     * The text-to-speech language was picked.
     */
    fun onSubtitleLanguageChanged(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String)

    fun onCaptionsToggled(captionEnabled: Boolean)
}
