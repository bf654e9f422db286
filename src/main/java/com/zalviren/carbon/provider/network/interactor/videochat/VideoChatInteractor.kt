/*
 * Declares the video chat operations: two calls that join a meeting on the server and yield a
 * Chime MeetingSessionConfiguration, one that asks the server to start a video chat for a
 * conversation, a recency check, and factories for the EGL core and the meeting session. A
 * configuration must be obtained before createMeetingSession can be called, since it is a required
 * argument.
 */
package com.zalviren.carbon.provider.network.interactor.videochat

import android.content.Context

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.zalviren.carbon.model.chatkit.Conversation

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface VideoChatInteractor {
    fun getVideoChatConfiguration(videoChatId: Long): Single<MeetingSessionConfiguration>
    fun getVideoRoomVideoChatConfiguration(
            eventId: Long,
            componentId: Long,
            videoRoomId: Long
    ): Single<MeetingSessionConfiguration>
    fun sendVideoChatRequest(conversation: Conversation): Completable
    /**
     * Takes a millisecond timestamp and tells whether it falls within the last minute.
     */
    fun isRecent(timestamp: Long): Boolean

    fun createMeetingSession(
            meetingConfiguration: MeetingSessionConfiguration,
            chimeLogger: ConsoleLogger,
            applicationContext: Context,
            eglCoreFactory: EglCoreFactory
    ): DefaultMeetingSession
    fun createEglCoreFactory(): DefaultEglCoreFactory
}
