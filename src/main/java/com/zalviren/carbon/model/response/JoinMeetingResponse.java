package com.zalviren.carbon.model.response;

import com.amazonaws.services.chime.sdk.meetings.session.Attendee;
import com.amazonaws.services.chime.sdk.meetings.session.Meeting;
import com.squareup.moshi.Json;

/**
 * The video call provider's answer to joining a video chat or room: the meeting and the
 * attendee the app joins it as ({"join_info": {"meeting_response": {"meeting": ...},
 * "attendee_response": {"attendee": ...}}}).
 */
public class JoinMeetingResponse {

    @Json(name = "join_info")
    private JoinInfo joinInfo;

    public JoinInfo getJoinInfo() {
        return joinInfo;
    }

    public static class JoinInfo {
        @Json(name = "meeting_response")
        private MeetingResponse meetingResponse;
        @Json(name = "attendee_response")
        private AttendeeResponse attendeeResponse;

        public MeetingResponse getMeetingResponse() {
            return meetingResponse;
        }

        public AttendeeResponse getAttendeeResponse() {
            return attendeeResponse;
        }
    }

    public static class MeetingResponse {
        @Json(name = "meeting")
        private Meeting meeting;

        public Meeting getMeeting() {
            return meeting;
        }
    }

    public static class AttendeeResponse {
        @Json(name = "attendee")
        private Attendee attendee;

        public Attendee getAttendee() {
            return attendee;
        }
    }
}
