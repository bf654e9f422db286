package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.provider.network.jsonapi.CaptionTrackJsonApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Captions of on-demand videos.
 */
public interface VodService {

  /**
   * The caption tracks of one stream item, one per language.
   */
  @GET("v1/events/{event_id}/streams/{stream_id}/captions")
  Observable<CarbonArrayDocument<CaptionTrackJsonApi>> getCaptionTracks(
      @Path("event_id") long eventId,
      @Path("stream_id") long streamId
  );

  /**
   * The raw WebVTT text of a caption track.
   */
  @GET
  Observable<ResponseBody> getCaptionFile(@Url String url);
}
