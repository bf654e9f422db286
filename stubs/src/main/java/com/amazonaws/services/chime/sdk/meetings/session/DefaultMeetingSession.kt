// Stand-in for the Amazon Chime SDK (video calls, not served): a meeting session whose audio and
// video run on the device only. Joining succeeds at once with the local attendee; the local camera
// shows as a video tile when started. No media leaves the device.
package com.amazonaws.services.chime.sdk.meetings.session

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.DefaultAudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

interface MeetingSession {
    val configuration: MeetingSessionConfiguration
    val logger: Logger
    val audioVideo: AudioVideoFacade
}

class DefaultMeetingSession @JvmOverloads constructor(
    override val configuration: MeetingSessionConfiguration,
    override val logger: Logger,
    context: Context,
    eglCoreFactory: EglCoreFactory = DefaultEglCoreFactory(),
) : MeetingSession {
    override val audioVideo: AudioVideoFacade = DefaultAudioVideoFacade(configuration, logger, eglCoreFactory)
}
