/*
 * Generic contract for captions on an item of type T. Callers set the item or a StreamItem and a
 * language, start reading with a position supplier and optional shown/hidden callbacks, and can
 * later stop, show, hide, reset or clear captions.
 */
package com.zalviren.carbon.provider.manager.amazonplayer.caption

import com.zalviren.carbon.model.base.StreamItem

interface CaptionInteractor<T> {
    fun setCaptionsEnabled(enabled: Boolean)
    fun setLanguage(language: String)

    fun setItem(item: T)
    fun setStreamItem(streamItem: StreamItem)

    fun resetCaptions()
    fun clearCaptions()

    /**
     * @param [positionProvider] provides current position of the reader
     */
    fun startCaptionReading(
        positionProvider: () -> Long,
        onCaptionShown: ((String) -> Unit)? = null,
        onCaptionHidden: ((String) -> Unit)? = null,
    )

    fun stopCaptionReading()
    fun showCaption(caption: String)
    fun hideCaption()
}
