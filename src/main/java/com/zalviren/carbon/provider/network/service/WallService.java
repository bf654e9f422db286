package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.AttendeeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PostJsonApi;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.network.jsonapi.CommentJsonApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Wall posts of a component, their likes, comments and reports.
 */
public interface WallService {

  /**
   * Body: caption, picture_url, parent_id (0 for a top-level post).
   */
  @POST("v1/events/{event_id}/components/{component_id}/posts")
  Observable<CarbonObjectDocument<PostJsonApi>> createPost(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Body RequestBody body
  );

  /**
   * Body: like (boolean). The reply is the post with its new like count.
   */
  @POST("v1/events/{event_id}/components/{component_id}/posts/{post_id}/like")
  Observable<CarbonObjectDocument<PostJsonApi>> likePost(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId,
      @Body RequestBody body
  );

  @DELETE("v1/events/{event_id}/components/{component_id}/posts/{post_id}")
  Observable<CarbonBaseDocumentResponse> deletePost(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId
  );

  @POST("v1/events/{event_id}/components/{component_id}/posts/{post_id}/report")
  Observable<CarbonBaseDocumentResponse> reportPost(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId
  );

  /**
   * Newest first; before (a comment id) pages back from that comment, an empty value gives the
   * first page.
   */
  @GET("v1/events/{event_id}/components/{component_id}/posts/{post_id}/comments")
  Observable<CarbonArrayDocument<CommentJsonApi>> getComments(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId,
      @Query("before") String before
  );

  /**
   * Body: caption.
   */
  @POST("v1/events/{event_id}/components/{component_id}/posts/{post_id}/comments")
  Observable<CarbonObjectDocument<CommentJsonApi>> createComment(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId,
      @Body RequestBody body
  );

  @DELETE("v1/events/{event_id}/components/{component_id}/posts/{post_id}/comments/{comment_id}")
  Observable<CarbonBaseDocumentResponse> deleteComment(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId,
      @Path("comment_id") long commentId
  );

  /**
   * The attendees who liked the post; after (an attendee id) pages on from that attendee.
   */
  @GET("v1/events/{event_id}/components/{component_id}/posts/{post_id}/likers")
  Observable<CarbonArrayDocument<AttendeeJsonApi>> getLikers(
      @Path("event_id") long eventId,
      @Path("component_id") long componentId,
      @Path("post_id") long postId,
      @Query("after") String after
  );
}
