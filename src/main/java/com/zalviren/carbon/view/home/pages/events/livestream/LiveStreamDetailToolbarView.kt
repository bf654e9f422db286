/*
 * Contract the presenter uses to push a loaded live stream into the screen and to read the
 * referrer for its telemetry reports.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface LiveStreamDetailToolbarView : BaseToolbarFragmentView {

    fun showLiveStream(liveStream: LiveStream)

    fun getTelemetryReferrer() : TelemetryEventReferrer?
}
