/*
 * Declares the callbacks the video-chat presenter uses to drive the fragment: showing or hiding an
 * observer's notification view, passing a meeting configuration and stopping an observer.
 */
package com.zalviren.carbon.view.videochat.base

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.view.fragment.BaseFragmentView

interface BaseVideoChatFragmentView : BaseFragmentView {
    fun updateObserverVisibility(videoChatObserverType: String, isVisible: Boolean)
    fun onMeetingConfigured(meetingConfiguration: MeetingSessionConfiguration)
    fun stopVideoChatObserver(videoChatObserverType: String)
}
