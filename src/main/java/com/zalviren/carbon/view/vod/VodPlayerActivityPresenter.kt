/*
 * Declares what the player activity asks of its presenter: stream ids, playback start, stream
 * reload.
 */
package com.zalviren.carbon.view.vod

import com.drarerex.frame.view.activity.BaseActivityPresenter

interface VodPlayerActivityPresenter : BaseActivityPresenter<VodPlayerActivityView> {
    fun setStreamIds(streamCaller: Int?, streamItemId: Long?)
    fun startPlayback()
    fun loadStream()
}
