package com.zalviren.carbon.provider.network.interactor.attendee;

import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.model.response.CarbonArrayDocument;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface AttendeeInteractor {

    /**
     * Sends a direct message to the user inside the event.
     */
    Completable sendMessage(long eventId, long userId, String message);

    /**
     * The attendee counts per lane combination of the event; the document meta carries the
     * favorite count.
     */
    Single<CarbonArrayDocument<AttendeeFilterJsonApi>> fetchAttendeeFilters(long eventId);
}
