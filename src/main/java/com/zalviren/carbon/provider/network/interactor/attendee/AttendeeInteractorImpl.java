/*
 * Sends attendee requests through an AttendeeService that arrives as a Single, so each request
 * goes out only once the service is available. Every response stream is turned into a Single with
 * singleOrError: an empty stream fails with NoSuchElementException and one with several items
 * fails with IllegalArgumentException.
 */
package com.zalviren.carbon.provider.network.interactor.attendee;

import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.service.AttendeeService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public class AttendeeInteractorImpl implements AttendeeInteractor {

    private final Single<AttendeeService> attendeeServiceSingle;

    public AttendeeInteractorImpl(Single<AttendeeService> attendeeServiceSingle) {
        this.attendeeServiceSingle = attendeeServiceSingle;
    }

    @Override
    public Completable sendMessage(long eventId, long userId, String message) {
        // The message goes in a body with a single "message" field. ignoreElement then drops the
        // response, so the caller learns only whether the call succeeded or failed.
        return attendeeServiceSingle
                .flatMap(s -> s.sendMessage(eventId, userId, RequestBodyHelper.create().put("message", message).build())
                        .singleOrError())
                .ignoreElement();
    }

    @Override
    public Single<CarbonArrayDocument<AttendeeFilterJsonApi>> fetchAttendeeFilters(long eventId) {
        return attendeeServiceSingle.flatMap(s -> s.getAttendeeFilters(eventId).singleOrError());
    }
}
