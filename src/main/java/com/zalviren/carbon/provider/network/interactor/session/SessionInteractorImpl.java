/*
 * Each request gets SessionService from its Single and takes the one reply; a session reply is
 * parsed, saved and emitted. Listing an event first resolves its agenda component ids, from Realm
 * or else from EventService, then fetches each component's sessions in turn and replaces the
 * event's stored sessions with the combined list. Reminder and join changes update ReminderHelper
 * only after the server reply is stored. A refused join or leave keeps its error but gets a
 * payload built from the stored sessions.
 */
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.service.EventService;
import com.zalviren.carbon.provider.network.service.SessionService;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Agenda sessions on SessionService. Every reply is a session with the attendee's own exchange
 * (joined, reminder, note); it replaces the stored copy and is emitted.
 */
public class SessionInteractorImpl implements SessionInteractor {

    /**
     * agendaIdsOf keeps only components whose getTypeId equals this value.
     */
    static final int COMPONENT_TYPE_AGENDA = 2;

    private final Single<SessionService> sessionServiceSingle;
    private final Single<EventService> eventServiceSingle;

    public SessionInteractorImpl(Single<SessionService> sessionServiceSingle, Single<EventService> eventServiceSingle) {
        this.sessionServiceSingle = sessionServiceSingle;
        this.eventServiceSingle = eventServiceSingle;
    }

    /**
     * Fails the Single when the request's Observable emits no item or more than one.
     */
    private <T> Single<T> call(Function<SessionService, Observable<T>> request) {
        return sessionServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    /**
     * Returns the same instance it saved so it can sit inside map.
     */
    private static Session store(Session session) {
        InteractorSupport.save(session);
        return session;
    }

    /**
     * The sessions of every agenda component of the event. The components come from Realm, or
     * from the server when none is stored yet.
     */
    @Override
    public Single<List<Session>> fetchSessionsForEvent(long eventId) {
        // concatMapSingle requests one component at a time, in order, and addAll merges each reply
        // into one list: components 7 and 9 with 3 and 2 sessions yield 5 sessions, component 7's
        // first. Any failed request fails the whole Single before anything is replaced.
        return agendaComponentIds(eventId)
                .flatMap(componentIds -> Observable.fromIterable(componentIds)
                        .concatMapSingle(componentId -> call(s -> s.getSessions(eventId, componentId))
                                .map(document -> Session.fromJsonApi(document)))
                        .collect(ArrayList<Session>::new, ArrayList::addAll))
                .map(sessions -> {
                    InteractorSupport.replaceAll(Session.class, "eventId", eventId, sessions);
                    // The cast is needed because collect yields ArrayList<Session> and Single's
                    // type parameter is invariant.
                    return (List<Session>) sessions;
                });
    }

    private Single<List<Long>> agendaComponentIds(long eventId) {
        // fromCallable defers the Realm read to subscription. The server is asked whenever the
        // stored components give no agenda ids, which includes stored events that have no agenda
        // component.
        return Single.fromCallable(() -> agendaIdsOf(InteractorSupport.findCopies(Component.class, "eventId", eventId)))
                .flatMap(stored -> !stored.isEmpty() ? Single.just(stored)
                        : eventServiceSingle.flatMap(s -> s.getComponents(eventId).singleOrError())
                        .map(document -> {
                            final List<Component> components = Component.fromJsonApi(document);
                            // Stored components for the event are replaced before the ids are
                            // taken, so later calls can use the stored ones.
                            InteractorSupport.replaceAll(Component.class, "eventId", eventId, components);
                            return agendaIdsOf(components);
                        }));
    }

    private static List<Long> agendaIdsOf(List<Component> components) {
        final List<Long> ids = new ArrayList<>();
        for (Component component : components) {
            // Keeps the input order of the components.
            if (component.getTypeId() == COMPONENT_TYPE_AGENDA) {
                ids.add(component.getId());
            }
        }
        return ids;
    }

    @Override
    public Single<Session> updateReminder(long eventId, long componentId, long sessionId, @Nullable Integer reminderValue) {
        // A null reminderValue is still sent under "reminder"; ReminderHelper gets the same value
        // only after the reply has been stored.
        return call(s -> s.updateReminder(eventId, componentId, sessionId,
                RequestBodyHelper.create().put("reminder", reminderValue).build()))
                .map(document -> store(Session.fromJsonApi(document.get())))
                .doOnSuccess(session -> ReminderHelper.setReminderTime(sessionId, reminderValue));
    }

    /**
     * A refusal (OnPurposeException) gets a payload before it goes on: the stored joined sessions
     * overlapping this one as a ConflictedSessionHolder, or the stored session itself when none
     * overlaps, so the list can show the state it really has.
     */
    @Override
    public Single<Session> updateJoinStatus(long eventId, long componentId, long sessionId, boolean join, @Nullable Integer reminderValue) {
        return call(s -> s.updateJoinStatus(eventId, componentId, sessionId,
                RequestBodyHelper.create().put("join", join).put("reminder", reminderValue).build()))
                .map(document -> store(Session.fromJsonApi(document.get())))
                .doOnSuccess(session -> ReminderHelper.setReminderTime(sessionId, reminderValue))
                .onErrorResumeNext(error -> {
                    if (error instanceof OnPurposeException) {
                        ((OnPurposeException) error).setPayload(refusalPayload(eventId, sessionId, join));
                    }
                    return Single.error(error);
                });
    }

    @Nullable
    private static Object refusalPayload(long eventId, long sessionId, boolean join) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final Session target = realm.where(Session.class).equalTo("id", sessionId).findFirst();
            // A session that was never stored gives a null payload.
            if (target == null) {
                return null;
            }
            // Overlaps matter only when joining; a refused leave returns the stored session.
            if (join) {
                // Strict bounds mean touching sessions do not conflict: against a target running
                // 10:00–11:00, one running 10:30–11:30 conflicts, but one ending at 10:00 does
                // not.
                final List<Session> overlapping = realm.where(Session.class)
                        .equalTo("eventId", eventId)
                        .notEqualTo("id", sessionId)
                        .equalTo("sessionExchange.attending", true)
                        .lessThan("startTime", target.getEndTime())
                        .greaterThan("endTime", target.getStartTime())
                        .findAll();
                if (!overlapping.isEmpty()) {
                    final List<ConflictedSession> conflicts = new ArrayList<>();
                    for (Session session : overlapping) {
                        conflicts.add(ConflictedSession.fromSession(session));
                    }
                    return new ConflictedSessionHolder(conflicts);
                }
            }
            // copyFromRealm detaches the session so the payload remains readable after the try
            // block closes the realm.
            return realm.copyFromRealm(target);
        }
    }

    @Override
    public Single<Session> updateNote(long eventId, long componentId, long sessionId, String note) {
        return call(s -> s.updateNote(eventId, componentId, sessionId,
                RequestBodyHelper.create().put("notes", note).build()))
                .map(document -> store(Session.fromJsonApi(document.get())));
    }

    @Override
    public Single<Session> rateSession(long eventId, long profileId, long sessionId, RatingDetailItem ratingDetailItem) {
        // Building the request inside fromCallable defers reading ratingDetailItem to subscription
        // and turns an exception into the Single's error.
        return Single.fromCallable(() -> {
                    final BaseRateRequest request = new BaseRateRequest();
                    // The cast drops any fraction, so a rating of 4.7 is sent as 4.
                    request.setRating((int) ratingDetailItem.getUserRating());
                    request.setRatingAnonymous(ratingDetailItem.isRateAnonymously());
                    // When reviews are disabled the review is sent as null, whatever text the item
                    // holds.
                    request.setReview(ratingDetailItem.isReviewEnabled() ? ratingDetailItem.getUserReview() : null);
                    return request;
                })
                .flatMap(request -> call(s -> s.rateSession(eventId, profileId, sessionId, request)))
                .map(document -> store(Session.fromJsonApi(document.get())));
    }

    @Override
    public Completable sendStreamLink(long eventId, long componentId, long sessionId, String email) {
        // The reply is discarded and nothing is stored.
        return call(s -> s.sendStreamLink(eventId, componentId, sessionId,
                RequestBodyHelper.create().put("email", email).build()))
                .ignoreElement();
    }
}
