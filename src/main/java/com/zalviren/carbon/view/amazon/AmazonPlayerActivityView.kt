/*
 * Contract the presenter uses to drive the player screen. It shows or hides stream holders and
 * toggles chat per stream id. It also updates the viewer count, opens internal pages, and reports
 * messages, errors, loading, fullscreen and attendee interactions.
 */
package com.zalviren.carbon.view.amazon

import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.drarerex.frame.view.activity.BaseActivityView

interface AmazonPlayerActivityView : BaseActivityView {
    fun showStreamHolder(streamHolder: StreamHolder)
    fun hideStreamHolder(streamHolder: StreamHolder)
    fun setChatVisible(streamId: String, isVisible: Boolean)
    /**
     * With no arguments, the count defaults to -1 and animate to false.
     */
    fun updateViewerCount(count: Long = -1, animate: Boolean = false)
    fun openInternalPage(page: String, packageId: Long, id: Long? = null, id2: Long? = null, id3: Long? = null)
    fun showMessage(message: String, type: String, redirectPackage: String)
    fun showLoading(isLoading: Boolean)
    fun setFullscreen(isFullscreen: Boolean)
    fun showError(error: String, message: String, redirectPackage: String)
    fun showInteraction(it: AttendeeInteractionItem, stream: StreamItem)
}
