/*
 * Declares the Retrofit endpoints for events, their components and a few app-level calls. Each
 * method builds one HTTP request from its annotations and returns an RxJava Observable of a Carbon
 * document: an object document for one record, an array document for a list. Most paths nest under
 * an event id and a component id. The poll and Q&A groups repeat one shape at three levels: the
 * component, a session and a live stream. Methods taking @Url ignore any path template and request
 * exactly the string given, with any @Query values appended.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.AnnouncementJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.BannerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ComponentJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ConsentActionButtonSettingsJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.EventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LiveStreamJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockContentJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MapJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MidiEventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PollAnswerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PollJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PostJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QrItemJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QuestionAndAnswerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QuestionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RegionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RoomJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SessionExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SessionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SocialAccountJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.StreamSseTokenJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VersionCheckJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VideoRoomJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WallAttendeeSpecificJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WatcherJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WebItemJsonApi;
import com.zalviren.carbon.model.request.ContactPlannerRequest;
import com.zalviren.carbon.model.request.JoinEventRequest;
import com.zalviren.carbon.model.request.QARequest;
import com.zalviren.carbon.model.request.ReviewRequest;
import com.zalviren.carbon.model.request.RoomRequest;
import com.zalviren.carbon.model.request.VotePollRequest;
import com.zalviren.carbon.model.request.WatcherRequest;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EventService {

  /**
   * eventId fills {event_id} through Retrofit's default string conversion, so 42 gives the path
   * v1/events/42.
   */
  @GET("v1/events/{event_id}")
  Observable<CarbonObjectDocument<EventJsonApi>> getEvent(@Path("event_id") long eventId);

  /**
   * Returns the event's components as an array document. getComponent fetches one of them by id
   * under the same event.
   */
  @GET("v1/events/{event_id}/components")
  Observable<CarbonArrayDocument<ComponentJsonApi>> getComponents(
      @Path("event_id") long eventId);

  @GET("v1/events/{event_id}/components/{component_id}")
  Observable<CarbonObjectDocument<ComponentJsonApi>> getComponent(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId);

  @GET
  Observable<CarbonArrayDocument<AttendeeJsonApi>> searchAttendeesFromUrl(
      @Url String url,
      @Query("filter[lexemes_has_every_term]") String query,
      @Query("filter[group_ids_overlaps]") String groupsFilter,
      @Query("sort") String sort,
      @Query("is_favorite") Boolean isFavoriteOnly
  );

  /**
   * Searches by access code on a fixed path. searchEventsFromUrl instead takes its address from
   * the caller and sends free text and a search type.
   */
  @GET("v1/events/search")
  Observable<CarbonArrayDocument<EventJsonApi>> searchEvents(
      @Query("access_code") String accessCode
  );

  @GET
  Observable<CarbonArrayDocument<EventJsonApi>> searchEventsFromUrl(
      @Url String url,
      @Query("query") String query,
      @Query("search_type") String searchType
  );

  /**
   * Posts the join request to the event's attendees collection and parses the reply as one
   * attendee document.
   */
  @POST("v1/events/{id}/attendees")
  Observable<CarbonObjectDocument<AttendeeJsonApi>> joinEvent(
      @Path("id") long id,
      @Body JoinEventRequest request
  );

  @POST("v1/events/{eventId}/contact_planner")
  Observable<CarbonBaseDocumentResponse> contactPlanner(
      @Path("eventId") long eventId,
      @Body ContactPlannerRequest request
  );

  /**
   * Not nested under an event: every input travels in the RoomRequest body, and the reply is
   * parsed as one room document.
   */
  @POST("v1/shake")
  Observable<CarbonObjectDocument<RoomJsonApi>> postShake(@Body RoomRequest request);

  /**
   * Uses the literal segment me where an attendee id would go. getAttendee below takes an explicit
   * attendee id instead.
   */
  @GET("v1/events/{event_id}/attendees/me")
  Observable<CarbonObjectDocument<AttendeeJsonApi>> getMyAttendee(@Path("event_id") long eventId);

  /**
   * Both ids fill path segments in order, so event 3 and attendee 9 give v1/events/3/attendees/9.
   */
  @GET("v1/events/{event_id}/attendees/{attendee_id}")
  Observable<CarbonObjectDocument<AttendeeJsonApi>> getAttendee(
      @Path("event_id") long eventId,
      @Path("attendee_id") long attendeeId);

  /**
   * Regions follow the list and by-id pattern used across this interface: an array document for
   * the collection, an object document for one id.
   */
  @GET("v1/events/{event_id}/regions")
  Observable<CarbonArrayDocument<RegionJsonApi>> getRegions(@Path("event_id") long eventId);

  @GET("v1/events/{event_id}/regions/{region_id}")
  Observable<CarbonObjectDocument<RegionJsonApi>> getRegion(
      @Path("event_id") long eventId,
      @Path("region_id") long regionId);

  /**
   * Shares its exact path with getItemExchanges and getSessionExchanges. The same request is read
   * as an object document here and as array documents there, so only the declared return type
   * decides how the body is parsed.
   */
  @GET("v1/events/{event_id}/components/{component_id}/attendee_specific")
  Observable<CarbonObjectDocument<WallAttendeeSpecificJsonApi>> getWallAttendeeSpecific(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Maps nest under a component. getMap adds the map id as a final {id} segment.
   */
  @GET("v1/events/{event_id}/components/{component_id}/maps")
  Observable<CarbonArrayDocument<MapJsonApi>> getMaps(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/maps/{id}")
  Observable<CarbonObjectDocument<MapJsonApi>> getMap(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("id") long id
  );

  /**
   * getItemsFromUrl and getItemsByUrl send the same GET to the given url and parse the same item
   * array type.
   */
  @GET
  Observable<CarbonArrayDocument<ItemJsonApi>> getItemsFromUrl(@Url String url);

  @GET
  Observable<CarbonArrayDocument<ItemJsonApi>> getItemsByUrl(@Url String url);

  /**
   * Banners hang directly off the event, with no component level.
   */
  @GET("v1/events/{event_id}/banners")
  Observable<CarbonArrayDocument<BannerJsonApi>> getBanners(@Path("event_id") long eventId);

  @GET("v1/events/{event_id}/banners/{banner_id}")
  Observable<CarbonObjectDocument<BannerJsonApi>> getBanner(
      @Path("event_id") long eventId,
      @Path("banner_id") long bannerId
  );

  /**
   * Video rooms nest under a component. The single-room call adds {video_room_id} as the last
   * segment.
   */
  @GET("v1/events/{event_id}/components/{component_id}/video_rooms")
  Observable<CarbonArrayDocument<VideoRoomJsonApi>> getVideoRooms(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/video_rooms/{video_room_id}")
  Observable<CarbonObjectDocument<VideoRoomJsonApi>> getVideoRoom(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("video_room_id") long videoRoomId
  );

  /**
   * Here the single lookup is declared before the list call. Both share the social_accounts path
   * under a component.
   */
  @GET("v1/events/{event_id}/components/{component_id}/social_accounts/{id}")
  Observable<CarbonObjectDocument<SocialAccountJsonApi>> getSocialAccount(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("id") long id
  );

  @GET("v1/events/{event_id}/components/{component_id}/social_accounts")
  Observable<CarbonArrayDocument<SocialAccountJsonApi>> getSocialAccounts(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Reads one attendee's consent and action button settings from the privacy subresource.
   */
  @GET("v1/events/{event_id}/attendees/{attendee_id}/privacy")
  Observable<CarbonObjectDocument<ConsentActionButtonSettingsJsonApi>> getAttendeePrivacySettings(
      @Path("event_id") long eventId,
      @Path("attendee_id") long attendeeId);

  /**
   * Polls under a component's polling item. The session and live stream methods below mirror these
   * four calls with one extra path level.
   */
  @GET("v1/events/{event_id}/components/{component_id}/polling_item/polls")
  Observable<CarbonArrayDocument<PollJsonApi>> getPollingPolls(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/polling_item/polls/{poll_id}")
  Observable<CarbonObjectDocument<PollJsonApi>> getPollingPoll(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("poll_id") long pollId
  );

  @POST("v1/events/{event_id}/components/{component_id}/polling_item/polls/{poll_id}/vote")
  Observable<CarbonObjectDocument<PollJsonApi>> voteOnPoll(
      @Body VotePollRequest request,
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("poll_id") long pollId
  );

  /**
   * The literal segment answers sits where a poll id would go, so only the event and component
   * identify the answers requested.
   */
  @GET("v1/events/{event_id}/components/{component_id}/polling_item/polls/answers")
  Observable<CarbonArrayDocument<PollAnswerJsonApi>> getPollingPollAnswers(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/announcements")
  Observable<CarbonArrayDocument<AnnouncementJsonApi>> getAnnouncements(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Announcements follow the same pattern: a list under the component, and one announcement by its
   * {id}.
   */
  @GET("v1/events/{event_id}/components/{component_id}/announcements/{id}")
  Observable<CarbonObjectDocument<AnnouncementJsonApi>> getAnnouncement(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("id") long id
  );

  @GET("v1/events/{event_id}/components/{component_id}/attendee_specific")
  Observable<CarbonArrayDocument<ItemExchangeJsonApi>> getItemExchanges(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  @GET("v1/events/{event_id}/components/{component_id}/attendee_specific")
  Observable<CarbonArrayDocument<SessionExchangeJsonApi>> getSessionExchanges(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Session counterparts of the polling calls. sessionId adds a sessions/{session_id} level
   * between the component and polls.
   */
  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/polls")
  Observable<CarbonArrayDocument<PollJsonApi>> getSessionPolls(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId
  );

  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/polls/{poll_id}")
  Observable<CarbonObjectDocument<PollJsonApi>> getSessionPoll(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Path("poll_id") long pollId
  );

  /**
   * Same body-first order as voteOnPoll. With eventId 1, componentId 2, sessionId 3 and pollId 4,
   * the path becomes v1/events/1/components/2/sessions/3/polls/4/vote.
   */
  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/polls/{poll_id}/vote")
  Observable<CarbonObjectDocument<PollJsonApi>> voteSessionPoll(
      @Body VotePollRequest request,
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Path("poll_id") long pollId
  );

  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/polls/answers")
  Observable<CarbonArrayDocument<PollAnswerJsonApi>> getSessionPollAnswers(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId
  );

  /**
   * Live stream polls use live_streams/{live_stream_id} in place of the session level.
   */
  @GET("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/polls/{poll_id}")
  Observable<CarbonObjectDocument<PollJsonApi>> getLiveStreamPoll(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId,
      @Path("poll_id") long pollId
  );

  @GET("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/polls")
  Observable<CarbonArrayDocument<PollJsonApi>> getLiveStreamPolls(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId
  );

  @POST("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/polls/{poll_id}/vote")
  Observable<CarbonObjectDocument<PollJsonApi>> voteLiveStreamPoll(
      @Body VotePollRequest request,
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId,
      @Path("poll_id") long pollId
  );

  /**
   * As with the other answers calls, no poll id is sent; only the three path ids select the
   * answers.
   */
  @GET("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/polls/answers")
  Observable<CarbonArrayDocument<PollAnswerJsonApi>> getLiveStreamPollAnswers(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId
  );

  /**
   * Component Q&A lives under qa_item/question_and_answer. Single questions are fetched by id,
   * while lists go through getQuestionsFromUrl with a caller-built address.
   */
  @GET("v1/events/{event_id}/components/{component_id}/qa_item/question_and_answer/questions/{id}")
  Observable<CarbonObjectDocument<QuestionJsonApi>> getQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("id") long id
  );

  @GET
  Observable<CarbonArrayDocument<QuestionJsonApi>> getQuestionsFromUrl(@Url String url);

  /**
   * Returns the Q&A container itself as one object document, separate from its questions.
   */
  @GET("v1/events/{event_id}/components/{component_id}/qa_item/question_and_answer")
  Observable<CarbonObjectDocument<QuestionAndAnswerJsonApi>> getQuestionAndAnswer(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Posts a new question built from QARequest and parses the reply as one question document. The
   * session and live stream variants below follow the same path with their own id level.
   */
  @POST("v1/events/{event_id}/components/{component_id}/qa_item/question_and_answer/questions")
  Observable<CarbonObjectDocument<QuestionJsonApi>> createComponentQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Body QARequest request
  );

  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/question_and_answer")
  Observable<CarbonObjectDocument<QuestionAndAnswerJsonApi>> getSessionQuestionAndAnswer(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId
  );

  @POST("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/question_and_answer/questions")
  Observable<CarbonObjectDocument<QuestionJsonApi>> createSessionQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Body QARequest request
  );

  @GET("v1/events/{event_id}/components/{component_id}/sessions/{session_id}/question_and_answer/questions/{id}")
  Observable<CarbonObjectDocument<QuestionJsonApi>> getSessionQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("session_id") long sessionId,
      @Path("id") long questionId
  );

  /**
   * The live stream Q&A container, fetched with the same three ids as its create and
   * single-question calls below.
   */
  @GET("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/question_and_answer")
  Observable<CarbonObjectDocument<QuestionAndAnswerJsonApi>> getLiveStreamQuestionAndAnswer(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId
  );

  @POST("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/question_and_answer/questions")
  Observable<CarbonObjectDocument<QuestionJsonApi>> createLiveStreamQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId,
      @Body QARequest request
  );

  @GET("v1/events/{event_id}/components/{component_id}/live_streams/{live_stream_id}/question_and_answer/questions/{id}")
  Observable<CarbonObjectDocument<QuestionJsonApi>> getLiveStreamQuestion(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("live_stream_id") long liveStreamId,
      @Path("id") long questionId
  );

  /**
   * Takes no body; both streamable values go in the query string. eventId 5 and type_id 7 give
   * v1/events/5/streams/sse_token?streamable_type=<type>&streamable_id=7. type_id is a primitive
   * long and is always sent, while a null type drops only streamable_type.
   */
  @POST("v1/events/{event_id}/streams/sse_token")
  Observable<CarbonObjectDocument<StreamSseTokenJsonApi>> createStreamSseToken(
      @Path("event_id") long eventId,
      @Query("streamable_type") String type,
      @Query("streamable_id") long type_id
  );

  /**
   * Posts WatcherRequest to the event's watch endpoint and parses the reply as one watcher
   * document.
   */
  @POST("v1/events/{event_id}/streams/watch")
  Observable<CarbonObjectDocument<WatcherJsonApi>> watchStream(
      @Path("event_id") long eventId,
      @Body WatcherRequest request
  );

  /**
   * App-level rather than event-level. appId is an int here, while submitAppReview takes a long;
   * both fill an {app_id} segment.
   */
  @GET("v1/apps/{app_id}/versions")
  Observable<CarbonObjectDocument<VersionCheckJsonApi>> getVersionChecks(
      @Path("app_id") int appId
  );

  /**
   * Posts are listed only through a caller-supplied url. getPost below builds its path from the
   * event, component and post ids.
   */
  @GET
  Observable<CarbonArrayDocument<PostJsonApi>> getPostsFromUrl(@Url String url);

  @GET("v1/events/{event_id}/components/{component_id}/posts/{post_id}")
  Observable<CarbonObjectDocument<PostJsonApi>> getPost(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId
  );

  /**
   * Uses the singular live_stream path and needs no stream id, unlike the
   * live_streams/{live_stream_id} paths used for polls and Q&A.
   */
  @GET("v1/events/{event_id}/components/{component_id}/live_stream")
  Observable<CarbonObjectDocument<LiveStreamJsonApi>> getLiveStream(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId
  );

  /**
   * Lobby blocks and their contents are reachable only through caller-supplied urls and parse into
   * separate array types.
   */
  @GET
  Observable<CarbonArrayDocument<LobbyBlockJsonApi>> getLobbyBlocksFromUrl(
      @Url String url
  );

  @GET
  Observable<CarbonArrayDocument<LobbyBlockContentJsonApi>> getLobbyBlockContentsFromUrl(
      @Url String url
  );

  /**
   * getSessionsFromUrl and getSessionsByUrl, like the MiDi pair below, issue identical GETs and
   * parse the same array type.
   */
  @GET
  Observable<CarbonArrayDocument<SessionJsonApi>> getSessionsFromUrl(@Url String url);

  @GET
  Observable<CarbonArrayDocument<SessionJsonApi>> getSessionsByUrl(@Url String url);

  // **********
  // MiDi events
  // **********
  @GET
  Observable<CarbonArrayDocument<MidiEventJsonApi>> getMidiEventsFromUrl(@Url String url);

  @GET
  Observable<CarbonArrayDocument<MidiEventJsonApi>> getMidiEventsByUrl(@Url String url);

  /**
   * Fetches a component's QR item using only the event and component ids.
   */
  @GET("v1/events/{event_id}/components/{component_id}/qr")
  Observable<CarbonObjectDocument<QrItemJsonApi>> getQrItem(
          @Path("event_id") long eventId,
          @Path("component_id") long componentId
  );

  /**
   * Body-first again. ReviewRequest is serialized as the body, and the reply is read only as a
   * base document.
   */
  @POST("v1/apps/{app_id}/review")
  Observable<CarbonBaseDocumentResponse> submitAppReview(
          @Body ReviewRequest request,
          @Path("app_id") long appId);

  /**
   * Takes no ids. getEventAccessAttempts below narrows the same resource to one event by appending
   * its id.
   */
  @GET("v1/events/access_attempts")
  Observable<CarbonBaseDocumentResponse> getAccessAttempts();

    @GET("v1/events/access_attempts/{event_id}")
    Observable<CarbonBaseDocumentResponse> getEventAccessAttempts(@Path("event_id") long event_id);

  /**
   * Like getQrItem, the web item is fetched with only the event and component ids.
   */
  @GET("v1/events/{event_id}/components/{component_id}/web_item")
  Observable<CarbonObjectDocument<WebItemJsonApi>> getWebItem(
          @Path("event_id") long eventId,
          @Path("component_id") long componentId);
}
