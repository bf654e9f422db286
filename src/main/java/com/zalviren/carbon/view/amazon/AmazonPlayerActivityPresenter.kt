/*
 * Presenter contract for the player screen: the view forwards stream choice, chat, quality,
 * playback progress and lifecycle or back events here.
 */
package com.zalviren.carbon.view.amazon

import com.drarerex.frame.view.activity.BaseActivityPresenter

interface AmazonPlayerActivityPresenter : BaseActivityPresenter<AmazonPlayerActivityView> {
    fun onStreamSelected(streamId: String)
    fun onChatMessage(event: String)
    fun onQualityChanged(quality: String)
    /**
     * All three values are nullable, so implementations must handle partial progress reports.
     */
    fun onProgressUpdated(progress: Int?, duration: Long?, paused: Boolean?)
    fun onStart()
    fun onDestroy()
    fun onBackPressed()
}
