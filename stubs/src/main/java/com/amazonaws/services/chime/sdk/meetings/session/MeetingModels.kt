// Stand-in for the Amazon Chime SDK (video calls, not served): the meeting and attendee shapes the
// backend returns when a call is joined, as the SDK names them (capitalised, like the JSON).
package com.amazonaws.services.chime.sdk.meetings.session

data class MediaPlacement(
    val AudioFallbackUrl: String,
    val AudioHostUrl: String,
    val SignalingUrl: String,
    val TurnControlUrl: String,
    val EventIngestionUrl: String? = null,
)

data class Meeting(
    val ExternalMeetingId: String?,
    val MediaPlacement: MediaPlacement,
    val MediaRegion: String,
    val MeetingId: String,
)

data class Attendee(
    val AttendeeId: String,
    val ExternalUserId: String,
    val JoinToken: String,
)

data class CreateMeetingResponse(val Meeting: Meeting)

data class CreateAttendeeResponse(val Attendee: Attendee)

data class MeetingSessionCredentials(
    val attendeeId: String,
    val externalUserId: String,
    val joinToken: String,
)

data class MeetingSessionURLs(
    val audioFallbackURL: String,
    val audioHostURL: String,
    val turnControlURL: String,
    val signalingURL: String,
)

/**
 * What a meeting session needs to join: the meeting, the attendee's credentials and the media
 * addresses.
 */
class MeetingSessionConfiguration(
    val meetingId: String,
    val externalMeetingId: String?,
    val credentials: MeetingSessionCredentials,
    val urls: MeetingSessionURLs,
) {
    constructor(createMeetingResponse: CreateMeetingResponse, createAttendeeResponse: CreateAttendeeResponse) : this(
        createMeetingResponse.Meeting.MeetingId,
        createMeetingResponse.Meeting.ExternalMeetingId,
        MeetingSessionCredentials(
            createAttendeeResponse.Attendee.AttendeeId,
            createAttendeeResponse.Attendee.ExternalUserId,
            createAttendeeResponse.Attendee.JoinToken,
        ),
        MeetingSessionURLs(
            createMeetingResponse.Meeting.MediaPlacement.AudioFallbackUrl,
            createMeetingResponse.Meeting.MediaPlacement.AudioHostUrl,
            createMeetingResponse.Meeting.MediaPlacement.TurnControlUrl,
            createMeetingResponse.Meeting.MediaPlacement.SignalingUrl,
        ),
    )
}

enum class MeetingSessionStatusCode {
    OK, Left, AudioDisconnected, AudioCallEnded, ConnectionHealthReconnect, VideoServiceFailed
}

data class MeetingSessionStatus(val statusCode: MeetingSessionStatusCode?)
