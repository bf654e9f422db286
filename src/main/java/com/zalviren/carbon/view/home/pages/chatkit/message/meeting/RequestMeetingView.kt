/*
 * Callbacks the presenter uses to fill the meeting form with defaults, show a picked start time
 * and report a completed proposal.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface RequestMeetingView : BaseToolbarFragmentView {
    fun setupView2(defaultMeetingName: String, timezone: String, defaultDuration: Long)
    fun setDateAndTime2(resultTime: Long)
    fun onMeetingProposed()
}
