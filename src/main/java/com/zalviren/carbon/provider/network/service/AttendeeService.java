/*
 * Retrofit calls scoped to one event's attendees: posting a message to a single attendee and
 * fetching the counts behind the attendee list's filters. Each returns an Observable that sends
 * its request once subscribed.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every path starts with the event id; the message call also names the receiving attendee by user
 * id, and its reply is only a base document.
 */
public interface AttendeeService {

  /**
   * Body: message.
   */
  @POST("v1/events/{event_id}/attendees/{user_id}/messages")
  Observable<CarbonBaseDocumentResponse> sendMessage(
      @Path("event_id") long eventId,
      @Path("user_id") long userId,
      @Body RequestBody body
  );

  /**
   * One entry per lane combination with its attendee count; meta.favorite_count counts the
   * attendees marked as favorite.
   */
  @GET("v1/events/{event_id}/attendees/filters")
  Observable<CarbonArrayDocument<AttendeeFilterJsonApi>> getAttendeeFilters(@Path("event_id") long eventId);
}
