/*
 * Turns VideoChatService calls into Rx streams and Chime SDK objects. Each network method first
 * waits for the Single that supplies the service, then issues one request and narrows its
 * Observable with singleOrError, so an empty response fails with NoSuchElementException and a
 * second item fails as well. Both join calls pass the response through fromJoinResponse, and a
 * null result from it becomes a RuntimeException on the stream. Creating the session and the EGL
 * factory is plain construction.
 */
package com.zalviren.carbon.provider.network.interactor.videochat

import android.content.Context

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.zalviren.carbon.model.chatkit.Conversation
import com.zalviren.carbon.model.entity.jsonapi.JoinVideoChatJsonApi
import com.zalviren.carbon.model.request.SendVideoChatRequest
import com.zalviren.carbon.model.response.CarbonObjectDocument
import com.zalviren.carbon.model.response.JoinMeetingResponse
import com.zalviren.carbon.provider.network.service.VideoChatService
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.DateHelper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class VideoChatInteractorImpl(
        private val videoChatServiceSingle: Single<VideoChatService>
) : VideoChatInteractor {
    /**
     * Used only by the error log in fromJoinResponse.
     */
    private val logTag = VideoChatInteractorImpl::class.java.simpleName

    /**
     * Builds the request from the conversation id and member ids and discards the returned
     * document, so the Completable reports only completion or the request's error.
     */
    override fun sendVideoChatRequest(conversation: Conversation): Completable {
        val request = SendVideoChatRequest(
                conversation.id,
                conversation.memberIds
        )
        return videoChatServiceSingle.flatMap {
            it.sendVideoChat(request).singleOrError()
        }.ignoreElement()
    }

    override fun isRecent(timestamp: Long): Boolean {
        val videoChatTime = timestamp
        val currentTime = DateHelper.currentTimeMillis()

        // The window is 60 * 1000 = 60000 ms. A timestamp 30000 ms old gives 30000 < 60000, which
        // is true, while one exactly 60000 ms old gives false. A timestamp in the future gives a
        // negative difference and counts as recent.
        return currentTime - videoChatTime < 60 * 1000
    }

    override fun getVideoChatConfiguration(videoChatId: Long): Single<MeetingSessionConfiguration> {
        return videoChatServiceSingle.flatMap { videoChatService: VideoChatService ->
            videoChatService
                    .joinVideoChat(videoChatId)
                    .singleOrError()
                    .flatMap { joinVideoChatResponse ->
                        val configuration = fromJoinResponse(joinVideoChatResponse.get().providerConfiguration)
                        // A mapping failure reaches subscribers through onError rather than as a
                        // null value.
                        if (configuration != null) Single.just(configuration)
                        else Single.error(RuntimeException("Couldn't create video chat session configuration"))
                    }
        }
    }

    override fun getVideoRoomVideoChatConfiguration(
            eventId: Long,
            componentId: Long,
            videoRoomId: Long
    ): Single<MeetingSessionConfiguration> {
        // Follows the same flow as getVideoChatConfiguration, but the join targets a room inside
        // an event component, identified by all three ids.
        return videoChatServiceSingle.flatMap { videoChatService: VideoChatService ->
            videoChatService
                    .joinVideoRoom(eventId, componentId, videoRoomId)
                    .singleOrError()
                    .flatMap { joinVideoChatResponse: CarbonObjectDocument<JoinVideoChatJsonApi> ->
                        val configuration = fromJoinResponse(joinVideoChatResponse.get().providerConfiguration)
                        if (configuration != null) Single.just(configuration)
                        else Single.error(RuntimeException("Couldn't create video room session configuration"))
                    }
        }
    }

    override fun createMeetingSession(
            meetingConfiguration: MeetingSessionConfiguration,
            chimeLogger: ConsoleLogger,
            applicationContext: Context,
            eglCoreFactory: EglCoreFactory
    ): DefaultMeetingSession {
        // Each call builds a separate session from the given configuration, logger, context and
        // EGL factory.
        return DefaultMeetingSession(
                meetingConfiguration, chimeLogger, applicationContext, eglCoreFactory
        )
    }

    override fun createEglCoreFactory(): DefaultEglCoreFactory {
        return DefaultEglCoreFactory()
    }

    // map to internal model

    private fun fromJoinResponse(response: JoinMeetingResponse?): MeetingSessionConfiguration? {
        // A null response returns null. Any exception raised while reading the nested joinInfo
        // fields or building the Chime responses is logged and also returns null, so callers need
        // only the null check.
        return try {
            if (response != null) {
                MeetingSessionConfiguration(
                        CreateMeetingResponse(response.joinInfo.meetingResponse.meeting),
                        CreateAttendeeResponse(response.joinInfo.attendeeResponse.attendee)
                )
            } else null
        } catch (e: Exception) {
            Logger.e(logTag, "Couldn't create MeetingSessionConfiguration from JoinMeetingResponse.", e)
            null
        }
    }
}
