/*
 * Drives one call session for the video grid. initSession builds the session, registers this
 * object as audio-video, realtime and tile observer, and asks the view for microphone permission;
 * onAudioPermissionGranted then starts audio and remote video. Attendee events fill and empty the
 * participants map, and each addition or removal reaches the view together with a fresh copy of
 * the list. Mute, volume, signal and tile events reach each participant's tile through its
 * videoChatCallback. Detaching the view unregisters the observers, stops the session and resets
 * the state, so a later initSession can build a new one.
 */
package com.zalviren.carbon.view.videochat.base.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeLevel
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl

/**
 * Runs a call session for the grid: joins once the microphone is allowed, keeps the participants
 * (by call attendee id, in joining order) and their video tiles, and passes mute, volume, signal
 * and video changes on to the participants' tiles.
 */
open class BaseVideoChatGridPresenterImpl<T : EglVideoRenderView>(protected val videoChatInteractor: VideoChatInteractor) :
    BaseListFragmentPresenterImpl<VideoChatParticipant, BaseVideoChatGridFragmentView<T>>(),
    BaseVideoChatGridPresenter<T>, AudioVideoObserver, RealtimeObserver, VideoTileObserver {

    /**
     * The LinkedHashMap keeps insertion order, so participantsMap and participantList() give
     * participants in joining order. Keys are attendee ids. Ids ending in CONTENT_SUFFIX are never
     * added as keys.
     */
    private val participants = LinkedHashMap<String, VideoChatParticipant>()

    /**
     * Null before initSession and after onViewDetached. While it is null, getAudioVideo throws and
     * the other session methods return without doing anything.
     */
    private var meetingSession: MeetingSession? = null
    private var currentAttendeeId: String = ""
    /**
     * Makes a repeated permission grant a no-op. It is cleared by onAudioSessionStopped and by
     * onViewDetached.
     */
    private var started = false
    /**
     * Changes only when a realtime mute or unmute call returns true. onViewDetached does not reset
     * it.
     */
    private var muted = false
    /**
     * Tracks whether the local camera is on. startVideo reads it to choose between switching
     * camera and asking for camera permission.
     */
    private var videoOn = false

    override val participantsMap: Map<String, VideoChatParticipant>
        get() = participants

    override fun initSession(meetingConfiguration: MeetingSessionConfiguration) {
        // While a session exists, a later configuration is ignored until onViewDetached clears the
        // session.
        if (meetingSession != null) return
        Logger.d(logTag, "initSession() called with: meetingId = [${meetingConfiguration.meetingId}]")
        // Stored before the session is built, so getCurrentAttendeeId answers from here on.
        currentAttendeeId = meetingConfiguration.credentials.attendeeId
        val session = videoChatInteractor.createMeetingSession(
            meetingConfiguration,
            ConsoleLogger(),
            CarbonApp.getInstance().applicationContext,
            videoChatInteractor.createEglCoreFactory()
        )
        meetingSession = session
        // The observers are registered here, before start runs in onAudioPermissionGranted. They
        // are removed again in onViewDetached.
        session.audioVideo.addAudioVideoObserver(this)
        session.audioVideo.addRealtimeObserver(this)
        session.audioVideo.addVideoTileObserver(this)
        // The session does not start here. It starts once the view reports the grant through
        // onAudioPermissionGranted.
        view?.requestAudioPermission()
    }

    /**
     * Unlike the other session methods, this one fails loudly when no session exists.
     */
    override fun getAudioVideo(): AudioVideoFacade =
        meetingSession?.audioVideo ?: throw IllegalStateException("The call session has not been set up")

    override fun getCurrentAttendeeId(): String = currentAttendeeId

    /**
     * Joins the call with the microphone on.
     */
    override fun onAudioPermissionGranted() {
        val audioVideo = meetingSession?.audioVideo ?: return
        // started is set before start() is called, so a second grant that arrives during start
        // does nothing.
        if (started) return
        started = true
        audioVideo.start()
        // Remote tiles start arriving right away. The user's own camera waits for startVideo and
        // the camera permission.
        audioVideo.startRemoteVideo()
        view?.onAudioVideoStarted(audioVideo)
    }

    /**
     * The camera needs its permission first.
     */
    override fun startVideo() {
        if (videoOn) {
            // The running camera switches between front and back.
            meetingSession?.audioVideo?.switchCamera()
            return
        }
        // The view is asked for permission; the camera itself starts in onCameraPermissionGranted.
        view?.requestCameraPermission()
    }

    override fun onCameraPermissionGranted() {
        val audioVideo = meetingSession?.audioVideo ?: return
        audioVideo.startLocalVideo()
        videoOn = true
        view?.onVideoStarted()
    }

    override fun stopVideo() {
        val audioVideo = meetingSession?.audioVideo ?: return
        audioVideo.stopLocalVideo()
        videoOn = false
        view?.onVideoStopped()
    }

    override fun toggleAudio() {
        val audioVideo = meetingSession?.audioVideo ?: return
        // The state and the view change only when the SDK call reports success. A failed mute or
        // unmute leaves both as they were.
        if (muted) {
            if (audioVideo.realtimeLocalUnmute()) {
                muted = false
                view?.onMicrophoneEnabled()
            }
        } else if (audioVideo.realtimeLocalMute()) {
            muted = true
            view?.onMicrophoneDisabled()
        }
    }

    override fun onViewDetached(retainInstance: Boolean) {
        // The observers are removed before the session stops, so events raised by stopping it are
        // not handled here. That is why started and videoOn are reset by hand below.
        meetingSession?.audioVideo?.let { audioVideo ->
            audioVideo.removeAudioVideoObserver(this)
            audioVideo.removeRealtimeObserver(this)
            audioVideo.removeVideoTileObserver(this)
            audioVideo.stopLocalVideo()
            audioVideo.stop()
        }
        meetingSession = null
        started = false
        videoOn = false
        // Cleared so a new session starts with an empty participant map.
        participants.clear()
        super.onViewDetached(retainInstance)
    }

    /*
     * Participants
     */

    private fun participantList(): ArrayList<VideoChatParticipant> = ArrayList(participants.values)

    /**
     * Does nothing without a session or a view. The view gets a copy of the list, so later map
     * changes do not alter what it received. Every single update is followed by
     * onParticipantListUpdated.
     */
    private fun notifyParticipant(participant: VideoChatParticipant, isRemoved: Boolean) {
        val audioVideo = meetingSession?.audioVideo ?: return
        val currentView = view ?: return
        currentView.onParticipantUpdated(audioVideo, participant, participantList(), isRemoved)
        currentView.onParticipantListUpdated()
    }

    /**
     * The participant a tile belongs to; a shared screen belongs to the attendee sharing it.
     */
    private fun participantOf(attendeeId: String): VideoChatParticipant? =
        participants[attendeeId] ?: participants[attendeeId.removeSuffix(CONTENT_SUFFIX)]

    override fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>) {
        for (info in attendeeInfo) {
            // Screen-share ids never become participants; participantOf maps their tiles to the
            // sharer. For example, "abc#content" is stripped to "abc". Ids already in the map are
            // skipped, so a repeated join does not notify twice.
            if (info.attendeeId.endsWith(CONTENT_SUFFIX) || participants.containsKey(info.attendeeId)) continue
            val participant = VideoChatParticipant(info)
            participants[info.attendeeId] = participant
            notifyParticipant(participant, false)
        }
    }

    override fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>) {
        removeAttendees(attendeeInfo)
    }

    override fun onAttendeesDropped(attendeeInfo: Array<AttendeeInfo>) {
        removeAttendees(attendeeInfo)
    }

    /**
     * Left and dropped attendees are handled the same way. Ids that are not in the map are skipped
     * without notifying the view.
     */
    private fun removeAttendees(attendeeInfo: Array<AttendeeInfo>) {
        for (info in attendeeInfo) {
            val participant = participants.remove(info.attendeeId) ?: continue
            notifyParticipant(participant, true)
        }
    }

    /**
     * Events for unknown ids, and for participants without a callback, are dropped.
     */
    override fun onAttendeesMuted(attendeeInfo: Array<AttendeeInfo>) {
        for (info in attendeeInfo) {
            participants[info.attendeeId]?.videoChatCallback?.onAudioMuted()
        }
    }

    override fun onAttendeesUnmuted(attendeeInfo: Array<AttendeeInfo>) {
        for (info in attendeeInfo) {
            participants[info.attendeeId]?.videoChatCallback?.onAudioUnmuted()
        }
    }

    override fun onVolumeChanged(volumeUpdates: Array<VolumeUpdate>) {
        for (update in volumeUpdates) {
            val participant = participants[update.attendeeInfo.attendeeId] ?: continue
            participant.videoChatCallback?.onVolumeChanged(update.volumeLevel)
            // Only Medium and High volume count as speaking. Lower levels update the tile's volume
            // and nothing else.
            if (update.volumeLevel == VolumeLevel.Medium || update.volumeLevel == VolumeLevel.High) {
                view?.onParticipantHighlighted(participant)
            }
        }
    }

    override fun onSignalStrengthChanged(signalUpdates: Array<SignalUpdate>) {
        for (update in signalUpdates) {
            participants[update.attendeeInfo.attendeeId]?.videoChatCallback?.onSignalStrengthChanged(update.signalStrength)
        }
    }

    /*
     * Video tiles
     */

    override fun onVideoTileAdded(tileState: VideoTileState) {
        // Tiles whose attendee maps to no participant are ignored. A content tile is attached to
        // the sharer through participantOf.
        val participant = participantOf(tileState.attendeeId) ?: return
        participant.tileState = tileState
        // Only content tiles notify the view, because isContentActive makes the grid adapter give
        // the participant a whole page.
        if (tileState.isContent) {
            participant.isContentActive = true
            notifyParticipant(participant, false)
        }
        participant.videoChatCallback?.onVideoAdded()
    }

    override fun onVideoTileRemoved(tileState: VideoTileState) {
        val participant = participantOf(tileState.attendeeId) ?: return
        participant.videoChatCallback?.onVideoRemoved()
        // The render view is unbound from the tile id before the participant's tileState is
        // cleared.
        meetingSession?.audioVideo?.unbindVideoView(tileState.tileId)
        participant.tileState = null
        if (tileState.isContent) {
            participant.isContentActive = false
            notifyParticipant(participant, false)
        }
    }

    override fun onVideoTilePaused(tileState: VideoTileState) {
        val participant = participantOf(tileState.attendeeId) ?: return
        participant.tileState = tileState
        // onVideoPausedChanged is called first, then onVideoPaused; onVideoTileResumed follows the
        // same order.
        participant.videoChatCallback?.onVideoPausedChanged(true)
        participant.videoChatCallback?.onVideoPaused()
    }

    override fun onVideoTileResumed(tileState: VideoTileState) {
        val participant = participantOf(tileState.attendeeId) ?: return
        participant.tileState = tileState
        participant.videoChatCallback?.onVideoPausedChanged(false)
        participant.videoChatCallback?.onVideoResumed()
    }

    override fun onVideoTileSizeChanged(tileState: VideoTileState) {
        val participant = participantOf(tileState.attendeeId) ?: return
        participant.tileState = tileState
        participant.videoChatCallback?.onVideoSizeChanged()
    }

    /*
     * Session
     */

    override fun onAudioSessionStartedConnecting(reconnecting: Boolean) {
        Logger.d(logTag, "onAudioSessionStartedConnecting() called with: reconnecting = [$reconnecting]")
    }

    /**
     * Runs on the first start and on each reconnect. It replays the microphone state from muted,
     * so the view matches it after a reconnect. showContent then leaves the loading state.
     */
    override fun onAudioSessionStarted(reconnecting: Boolean) {
        Logger.d(logTag, "onAudioSessionStarted() called with: reconnecting = [$reconnecting]")
        val currentView = view ?: return
        currentView.onSessionConnected()
        if (muted) currentView.onMicrophoneDisabled() else currentView.onMicrophoneEnabled()
        currentView.showContent()
    }

    override fun onAudioSessionDropped() {
        Logger.w(logTag, "onAudioSessionDropped() called")
    }

    override fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus) {
        Logger.d(logTag, "onAudioSessionStopped() called with: sessionStatus = [$sessionStatus]")
        // Lets onAudioPermissionGranted start the session again.
        started = false
    }

    override fun onAudioSessionCancelledReconnect() {
        Logger.w(logTag, "onAudioSessionCancelledReconnect() called")
        // Once reconnecting is abandoned, the no-network state shows. onConnectionRecovered brings
        // the content back.
        view?.showNoNetwork()
    }

    override fun onConnectionRecovered() {
        Logger.d(logTag, "onConnectionRecovered() called")
        view?.showContent()
    }

    override fun onConnectionBecamePoor() {
        Logger.w(logTag, "onConnectionBecamePoor() called")
    }

    override fun onVideoSessionStartedConnecting() {
        Logger.d(logTag, "onVideoSessionStartedConnecting() called")
    }

    override fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus) {
        Logger.d(logTag, "onVideoSessionStarted() called with: sessionStatus = [$sessionStatus]")
    }

    override fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus) {
        Logger.d(logTag, "onVideoSessionStopped() called with: sessionStatus = [$sessionStatus]")
        // The view hears of the stop only if the local camera was on.
        if (videoOn) {
            videoOn = false
            view?.onVideoStopped()
        }
    }

    companion object {
        /** The call attendee id of a shared screen is its sharer's with this suffix. */
        const val CONTENT_SUFFIX = "#content"
    }
}
