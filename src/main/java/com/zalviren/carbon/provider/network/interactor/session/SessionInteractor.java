package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.Session;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface SessionInteractor {

    /**
     * Fetches every session of the event's agenda components, stores them and emits them.
     */
    Single<List<Session>> fetchSessionsForEvent(long eventId);

    /**
     * Sets the reminder, in minutes before the start; null removes it.
     */
    Single<Session> updateReminder(long eventId, long componentId, long sessionId, @Nullable Integer reminderValue);

    /**
     * Joins or leaves the session. A refusal from the server fails with OnPurposeException whose
     * payload is a ConflictedSessionHolder when stored joined sessions overlap, else the stored
     * Session.
     */
    Single<Session> updateJoinStatus(long eventId, long componentId, long sessionId, boolean join, @Nullable Integer reminderValue);

    /**
     * Saves the attendee's note on the session; an empty note clears it.
     */
    Single<Session> updateNote(long eventId, long componentId, long sessionId, String note);

    /**
     * E-mails the address a link for watching the session elsewhere.
     */
    Completable sendStreamLink(long eventId, long componentId, long sessionId, String email);

    /**
     * Sends the attendee's rating (and review, when enabled) of the session and emits the session
     * with its new average.
     */
    Single<Session> rateSession(long eventId, long profileId, long sessionId, RatingDetailItem ratingDetailItem);
}
