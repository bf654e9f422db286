/*
 * Contract for loading a live stream by component and stream id, with optional auto-open, and for
 * opening it on demand.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import com.zalviren.carbon.model.entity.LiveStream
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface LiveStreamDetailToolbarPresenter : BaseToolbarFragmentPresenter<LiveStreamDetailToolbarView> {

    fun loadLiveStream(componentId: Long, liveStreamId: Long, autoOpen: Boolean)

    fun openLiveStream(liveStream: LiveStream)
}
