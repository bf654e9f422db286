// Stand-in for the Amazon Chime SDK (video calls, not served): the audio/video control surface,
// its observers and the attendee, volume and signal types.
package com.amazonaws.services.chime.sdk.meetings.audiovideo

import android.os.Handler
import android.os.Looper
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Unlike the Amazon Chime SDK, nothing here opens a network connection or uses the camera,
 * microphone or speaker; the facade keeps flags and posts fixed callbacks for the local attendee
 * only.
 */
data class AttendeeInfo(val attendeeId: String, val externalUserId: String) : Comparable<AttendeeInfo> {
    override fun compareTo(other: AttendeeInfo): Int = attendeeId.compareTo(other.attendeeId)
}

enum class VolumeLevel(val value: Int) { Muted(-1), NotSpeaking(0), Low(1), Medium(2), High(3) }

enum class SignalStrength(val value: Int) { None(0), Low(1), High(2) }

data class VolumeUpdate(val attendeeInfo: AttendeeInfo, val volumeLevel: VolumeLevel)

data class SignalUpdate(val attendeeInfo: AttendeeInfo, val signalStrength: SignalStrength)

interface AudioVideoObserver {
    fun onAudioSessionStartedConnecting(reconnecting: Boolean)
    fun onAudioSessionStarted(reconnecting: Boolean)
    fun onAudioSessionDropped()
    fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus)
    fun onAudioSessionCancelledReconnect()
    fun onConnectionRecovered()
    fun onConnectionBecamePoor()
    fun onVideoSessionStartedConnecting()
    fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus)
    fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus)
}

interface AudioVideoFacade {
    fun start()
    fun stop()
    fun addAudioVideoObserver(observer: AudioVideoObserver)
    fun removeAudioVideoObserver(observer: AudioVideoObserver)
    fun startLocalVideo()
    fun stopLocalVideo()
    fun startRemoteVideo()
    fun stopRemoteVideo()
    fun realtimeLocalMute(): Boolean
    fun realtimeLocalUnmute(): Boolean
    fun addRealtimeObserver(observer: RealtimeObserver)
    fun removeRealtimeObserver(observer: RealtimeObserver)
    fun addVideoTileObserver(observer: VideoTileObserver)
    fun removeVideoTileObserver(observer: VideoTileObserver)
    fun bindVideoView(videoView: VideoRenderView, tileId: Int)
    fun unbindVideoView(tileId: Int)
    fun pauseRemoteVideoTile(tileId: Int)
    fun resumeRemoteVideoTile(tileId: Int)
    fun switchCamera()
    fun listAudioDevices(): List<MediaDevice>
    fun chooseAudioDevice(mediaDevice: MediaDevice)
    fun getActiveCamera(): MediaDevice?
}

/**
 * The device-only audio/video of the stand-in meeting session. Observers are called on the main
 * thread, as by the SDK.
 */
class DefaultAudioVideoFacade(
    private val configuration: MeetingSessionConfiguration,
    private val logger: Logger,
    @Suppress("unused") private val eglCoreFactory: EglCoreFactory,
) : AudioVideoFacade {

    private val handler = Handler(Looper.getMainLooper())
    private val audioVideoObservers = CopyOnWriteArraySet<AudioVideoObserver>()
    private val realtimeObservers = CopyOnWriteArraySet<RealtimeObserver>()
    private val videoTileObservers = CopyOnWriteArraySet<VideoTileObserver>()
    private val boundViews = HashMap<Int, VideoRenderView>()
    private val localAttendee = AttendeeInfo(configuration.credentials.attendeeId, configuration.credentials.externalUserId)
    private val speaker = MediaDevice("Speaker", MediaDeviceType.AUDIO_BUILTIN_SPEAKER)
    private val frontCamera = MediaDevice("Front camera", MediaDeviceType.VIDEO_FRONT_CAMERA)
    private val backCamera = MediaDevice("Back camera", MediaDeviceType.VIDEO_BACK_CAMERA)
    private var started = false
    private var muted = false
    private var localVideo: VideoTileState? = null
    private var camera = frontCamera

    private fun post(action: () -> Unit) {
        handler.post(action)
    }

    /**
     * The SDK's start connects to the meeting's media services and reports sessions as they
     * connect; here success callbacks are posted at once.
     */
    override fun start() {
        if (started) return
        started = true
        logger.info(TAG, "start: meeting ${configuration.meetingId}")
        post {
            audioVideoObservers.forEach { it.onAudioSessionStartedConnecting(false) }
            audioVideoObservers.forEach { it.onAudioSessionStarted(false) }
            audioVideoObservers.forEach { it.onVideoSessionStartedConnecting() }
            audioVideoObservers.forEach { it.onVideoSessionStarted(MeetingSessionStatus(MeetingSessionStatusCode.OK)) }
            realtimeObservers.forEach { it.onAttendeesJoined(arrayOf(localAttendee)) }
            realtimeObservers.forEach { it.onSignalStrengthChanged(arrayOf(SignalUpdate(localAttendee, SignalStrength.High))) }
            realtimeObservers.forEach { it.onVolumeChanged(arrayOf(VolumeUpdate(localAttendee, VolumeLevel.NotSpeaking))) }
        }
    }

    override fun stop() {
        if (!started) return
        started = false
        stopLocalVideo()
        logger.info(TAG, "stop: meeting ${configuration.meetingId}")
        post {
            realtimeObservers.forEach { it.onAttendeesLeft(arrayOf(localAttendee)) }
            audioVideoObservers.forEach { it.onAudioSessionStopped(MeetingSessionStatus(MeetingSessionStatusCode.Left)) }
            audioVideoObservers.forEach { it.onVideoSessionStopped(MeetingSessionStatus(MeetingSessionStatusCode.Left)) }
        }
    }

    override fun addAudioVideoObserver(observer: AudioVideoObserver) {
        audioVideoObservers.add(observer)
    }

    override fun removeAudioVideoObserver(observer: AudioVideoObserver) {
        audioVideoObservers.remove(observer)
    }

    override fun startLocalVideo() {
        if (localVideo != null) return
        val tile = VideoTileState(LOCAL_TILE_ID, localAttendee.attendeeId, 640, 480, VideoPauseState.Unpaused, true)
        localVideo = tile
        post { videoTileObservers.forEach { it.onVideoTileAdded(tile) } }
    }

    override fun stopLocalVideo() {
        val tile = localVideo ?: return
        localVideo = null
        boundViews.remove(tile.tileId)
        post { videoTileObservers.forEach { it.onVideoTileRemoved(tile) } }
    }

    /**
     * Remote video is only logged here, while the SDK starts receiving remote attendees' video;
     * pausing and resuming tiles below are likewise only logged.
     */
    override fun startRemoteVideo() {
        logger.debug(TAG, "startRemoteVideo: no remote attendees on the device")
    }

    override fun stopRemoteVideo() {
        logger.debug(TAG, "stopRemoteVideo")
    }

    override fun realtimeLocalMute(): Boolean {
        if (!started || muted) return false
        muted = true
        post { realtimeObservers.forEach { it.onAttendeesMuted(arrayOf(localAttendee)) } }
        return true
    }

    override fun realtimeLocalUnmute(): Boolean {
        if (!started || !muted) return false
        muted = false
        post { realtimeObservers.forEach { it.onAttendeesUnmuted(arrayOf(localAttendee)) } }
        return true
    }

    override fun addRealtimeObserver(observer: RealtimeObserver) {
        realtimeObservers.add(observer)
    }

    override fun removeRealtimeObserver(observer: RealtimeObserver) {
        realtimeObservers.remove(observer)
    }

    override fun addVideoTileObserver(observer: VideoTileObserver) {
        videoTileObservers.add(observer)
    }

    override fun removeVideoTileObserver(observer: VideoTileObserver) {
        videoTileObservers.remove(observer)
    }

    /**
     * The SDK renders the tile's frames into the bound view; here the view is only stored in the
     * map.
     */
    override fun bindVideoView(videoView: VideoRenderView, tileId: Int) {
        boundViews[tileId] = videoView
    }

    override fun unbindVideoView(tileId: Int) {
        boundViews.remove(tileId)
    }

    override fun pauseRemoteVideoTile(tileId: Int) {
        logger.debug(TAG, "pauseRemoteVideoTile: $tileId")
    }

    override fun resumeRemoteVideoTile(tileId: Int) {
        logger.debug(TAG, "resumeRemoteVideoTile: $tileId")
    }

    /**
     * Only the reported camera flips; the SDK switches the capturing camera between front and
     * back.
     */
    override fun switchCamera() {
        camera = if (camera == frontCamera) backCamera else frontCamera
    }

    /**
     * Always the one built-in speaker, whereas the SDK lists the audio devices currently
     * available; the chosen device below is only logged.
     */
    override fun listAudioDevices(): List<MediaDevice> = listOf(speaker)

    override fun chooseAudioDevice(mediaDevice: MediaDevice) {
        logger.debug(TAG, "chooseAudioDevice: ${mediaDevice.label}")
    }

    override fun getActiveCamera(): MediaDevice? = camera

    companion object {
        private const val TAG = "AudioVideoFacade"
        private const val LOCAL_TILE_ID = 1
    }
}
