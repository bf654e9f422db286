/*
 * Retrofit definition of the video chat endpoints. Each one is a POST returning an Observable of a
 * CarbonObjectDocument. Ids are substituted into the URL path, and only sendVideoChat sends a
 * body.
 */
package com.zalviren.carbon.provider.network.service

import com.zalviren.carbon.model.entity.jsonapi.JoinVideoChatJsonApi
import com.zalviren.carbon.model.entity.jsonapi.VideoChatJsonApi
import com.zalviren.carbon.model.request.SendVideoChatRequest
import com.zalviren.carbon.model.response.CarbonObjectDocument

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface VideoChatService {

    @POST("v1/video_chats")
    fun sendVideoChat(@Body request: SendVideoChatRequest): Observable<CarbonObjectDocument<VideoChatJsonApi>>

    @POST("v1/video_chats/{id}/join")
    fun joinVideoChat(@Path("id") id: Long): Observable<CarbonObjectDocument<JoinVideoChatJsonApi>>

    /**
     * All three ids form the path. The reply has the same document type as joinVideoChat, so both
     * joins share one mapping.
     */
    @POST("v1/events/{event_id}/components/{component_id}/video_rooms/{video_room_id}/join")
    fun joinVideoRoom(
            @Path("event_id") eventId: Long,
            @Path("component_id") componentId: Long,
            @Path("video_room_id") videoRoomId: Long
    ): Observable<CarbonObjectDocument<JoinVideoChatJsonApi>>
}
