package com.zalviren.carbon.view.videochat.base.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Runs the call session of a video chat grid.
 */
interface BaseVideoChatGridPresenter<T : EglVideoRenderView> :
    BaseListFragmentPresenter<VideoChatParticipant, BaseVideoChatGridFragmentView<T>> {

    /**
     * Builds the session; it starts once the microphone may be used.
     */
    fun initSession(meetingConfiguration: MeetingSessionConfiguration)

    /**
     * The participants now in the call by call attendee id, in joining order.
     */
    val participantsMap: Map<String, VideoChatParticipant>

    fun getAudioVideo(): AudioVideoFacade

    /**
     * The call attendee id of the user himself.
     */
    fun getCurrentAttendeeId(): String

    fun startVideo()

    fun stopVideo()

    fun toggleAudio()

    fun onAudioPermissionGranted()

    fun onCameraPermissionGranted()
}
