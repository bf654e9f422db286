/*
 * Each operation gets the MeetingService from the injected Single, takes the one reply of its
 * Observable and then brings the Realm meeting store in line with the server. An offer saves the
 * returned meeting, a cancel deletes the stored rows with that id once the server call completes,
 * and a fetch swaps the whole meeting table. Callers receive only a Completable, so they see
 * success or the error and never the reply itself.
 */
package com.zalviren.carbon.provider.network.interactor.meeting;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.request.MeetingOfferRequest;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.service.MeetingService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;

/**
 * Meetings on MeetingService; the offered meeting is stored, a cancelled one removed.
 */
public class MeetingInteractorImpl implements MeetingInteractor {

    private final Single<MeetingService> meetingServiceSingle;

    public MeetingInteractorImpl(Single<MeetingService> meetingServiceSingle) {
        this.meetingServiceSingle = meetingServiceSingle;
    }

    /**
     * Resolves the service lazily per subscription, then turns the request's Observable into a
     * Single that fails if the Observable emits no item or more than one.
     */
    private <T> Single<T> call(Function<MeetingService, Observable<T>> request) {
        return meetingServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    @Override
    public Completable requestMeeting(long userId, String conversationId, String name, long startTime, long duration,
                                      String location, String timezone) {
        final MeetingOfferRequest request = new MeetingOfferRequest(userId, conversationId, name, startTime, duration,
                location, timezone);
        // The save runs inside doOnSuccess, so an exception while parsing or saving becomes the
        // Completable's error even though the server already accepted the offer.
        return call(s -> s.offerMeeting(request))
                .doOnSuccess(document -> InteractorSupport.save(Meeting.fromJsonApi(document.get())))
                .ignoreElement();
    }

    @Override
    public Completable cancelMeeting(long meetingId) {
        // andThen starts the local delete only after the server call completes, so a server error
        // leaves the stored copy in place; if no row has that id, findAll is empty and nothing is
        // deleted.
        return call(s -> s.deleteMeeting(meetingId))
                .ignoreElement()
                .andThen(Completable.fromAction(() -> {
                    // The Realm instance is opened on the subscribing thread and closed by the try
                    // block once the transaction ends.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.where(Meeting.class)
                                .equalTo("id", meetingId)
                                .findAll()
                                .deleteAllFromRealm());
                    }
                }));
    }

    @Override
    public Completable fetchMeetings() {
        // The old rows are deleted and the new ones inserted in one transaction; if parsing throws
        // inside it, Realm cancels the transaction and the previously stored meetings remain.
        return call(MeetingService::getMeetings)
                .doOnSuccess(document -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            r.delete(Meeting.class);
                            r.insertOrUpdate(Meeting.fromJsonApi(document));
                        });
                    }
                })
                .ignoreElement();
    }
}
