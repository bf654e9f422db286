package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.SessionJsonApi;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Agenda sessions and the attendee's own state on them (joined, reminder, note).
 */
public interface SessionService {

  @GET("v1/events/{event_id}/components/{component_id}/sessions")
  Observable<CarbonArrayDocument<SessionJsonApi>> getSessions(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}")
  Observable<CarbonObjectDocument<SessionJsonApi>> getSession(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId
  );

  /**
   * Body: join (boolean), reminder (minutes before the start, or null).
   */
  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/join")
  Observable<CarbonObjectDocument<SessionJsonApi>> updateJoinStatus(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Body RequestBody body
  );

  /**
   * Body: reminder (minutes before the start; 0 or null removes it).
   */
  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/reminder")
  Observable<CarbonObjectDocument<SessionJsonApi>> updateReminder(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Body RequestBody body
  );

  /**
   * Body: notes.
   */
  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/note")
  Observable<CarbonObjectDocument<SessionJsonApi>> updateNote(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Body RequestBody body
  );

  /**
   * The attendee's rating of the session, like ItemService.rateItem. The reply is the session with
   * its new average_rating and rating_count.
   */
  @POST("v1/events/{event_id}/profiles/{profile_id}/sessions/{session_id}/rate")
  Observable<CarbonObjectDocument<SessionJsonApi>> rateSession(
      @Path("event_id") long eventId,
      @Path("profile_id") long profileId,
      @Path("session_id") long sessionId,
      @Body BaseRateRequest request
  );

  /**
   * E-mails a link for watching the session on a desktop. Body: email.
   */
  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/stream_link")
  Observable<CarbonBaseDocumentResponse> sendStreamLink(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Body RequestBody body
  );
}
