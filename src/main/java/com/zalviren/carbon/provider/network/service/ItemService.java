package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeRateJsonApi;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The signed-in attendee's own exchange with an item (note, bookmark, rating). The profile id in
 * the path is the attendee's profile; the replies carry the updated exchange.
 */
public interface ItemService {

  @POST("v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/rate")
  Observable<CarbonObjectDocument<ItemExchangeRateJsonApi>> rateItem(
      @Path("event_id") long eventId,
      @Path("profile_id") long profileId,
      @Path("item_id") long itemId,
      @Body BaseRateRequest request
  );

  @POST("v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/note")
  Observable<CarbonObjectDocument<ItemExchangeJsonApi>> addNote(
      @Path("event_id") long eventId,
      @Path("profile_id") long profileId,
      @Path("item_id") long itemId,
      @Body BaseNoteRequest request
  );

  @POST("v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/bookmark")
  Observable<CarbonObjectDocument<ItemExchangeJsonApi>> bookmarkItem(
      @Path("event_id") long eventId,
      @Path("profile_id") long profileId,
      @Path("item_id") long itemId,
      @Body BaseBookmarkRequest request
  );

  /**
   * The item page's contact button: the attendee asks the item (exhibitor, sponsor) to get in
   * touch; the page then shows the request as sent.
   */
  @POST("v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/contact")
  Observable<CarbonBaseDocumentResponse> removeItem(
      @Path("event_id") long eventId,
      @Path("profile_id") long profileId,
      @Path("item_id") long itemId
  );
}
