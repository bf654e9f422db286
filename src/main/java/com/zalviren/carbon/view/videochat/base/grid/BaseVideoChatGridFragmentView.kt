package com.zalviren.carbon.view.videochat.base.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * The grid of a video call: the call's participants as tiles, and the state of the user's own
 * camera and microphone.
 */
interface BaseVideoChatGridFragmentView<T : EglVideoRenderView> : BaseListFragmentView<VideoChatParticipant> {

    fun onAudioVideoStarted(audioVideo: AudioVideoFacade)

    /**
     * participantList holds every participant now in the call, in joining order.
     */
    fun onParticipantUpdated(audioVideo: AudioVideoFacade, participant: VideoChatParticipant,
                             participantList: ArrayList<VideoChatParticipant>, isRemoved: Boolean)

    /**
     * The participant is speaking.
     */
    fun onParticipantHighlighted(participant: VideoChatParticipant)

    fun onVideoStarted()

    fun onVideoStopped()

    fun onMicrophoneEnabled()

    fun onMicrophoneDisabled()

    fun onParticipantListUpdated()

    fun onSessionConnected()

    fun requestAudioPermission()

    fun requestCameraPermission()
}
