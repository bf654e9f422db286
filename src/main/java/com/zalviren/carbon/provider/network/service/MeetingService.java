/*
 * Declares the Retrofit endpoints for meetings. Each call returns an RxJava Observable of the
 * parsed reply, and single-meeting calls put the id into the {meeting_id} segment.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.MeetingJsonApi;
import com.zalviren.carbon.model.request.MeetingOfferRequest;
import com.zalviren.carbon.model.request.MeetingRespondRequest;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonObjectDocument;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MeetingService {

    @GET("v1/meetings")
    Observable<CarbonArrayDocument<MeetingJsonApi>> getMeetings();

    @GET("v1/meetings/{meeting_id}")
    Observable<CarbonObjectDocument<MeetingJsonApi>> getMeeting(@Path("meeting_id") long meetingId);

    /**
     * meetingId fills {meeting_id} and MeetingRespondRequest becomes the body. The reply is parsed
     * as one meeting document.
     */
    @POST("v1/meetings/{meeting_id}/respond")
    Observable<CarbonObjectDocument<MeetingJsonApi>> respondToMeeting(@Path("meeting_id") long meetingId, @Body MeetingRespondRequest meetingRespondRequest);

    /**
     * Offering has no id in the path, so all offer details travel in the MeetingOfferRequest body.
     */
    @POST("v1/meetings/offer")
    Observable<CarbonObjectDocument<MeetingJsonApi>> offerMeeting(@Body MeetingOfferRequest meetingOfferRequest);

    /**
     * Unlike the other calls here, the reply is read as a plain BaseResponse rather than a Carbon
     * document.
     */
    @DELETE("v1/meetings/{meeting_id}")
    Observable<BaseResponse> deleteMeeting(@Path("meeting_id") long meetingId);
}
