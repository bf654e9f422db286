package com.zalviren.carbon.provider.network.interactor.meeting;

import io.reactivex.rxjava3.core.Completable;

public interface MeetingInteractor {

    /**
     * Proposes a meeting to the user inside the given conversation. startTime is epoch
     * milliseconds and duration milliseconds.
     */
    Completable requestMeeting(long userId, String conversationId, String name, long startTime, long duration, String location, String timezone);

    /**
     * Cancels the meeting on the server and removes the stored copy.
     */
    Completable cancelMeeting(long meetingId);

    /**
     * Fetches the user's meetings and stores them in place of the stored ones.
     */
    Completable fetchMeetings();
}
