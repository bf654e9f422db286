/*
 * Declares the Retrofit endpoints for connections. Each method maps to one HTTP call and returns
 * an RxJava Observable of the reply, parsed into a Carbon document type. The relative paths
 * resolve against the base URL of whichever Retrofit instance builds this interface.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.ConnectionJsonApi;
import com.zalviren.carbon.model.request.AddConnectionRequest;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.ExportConnectionRequest;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ConnectionService {

    /**
     * The id fills the {user_id} segment. deleteConnection sends DELETE to this same path.
     */
    @GET("v1/connections/{user_id}")
    Observable<CarbonObjectDocument<ConnectionJsonApi>> getConnection(@Path("user_id") long id);

    /**
     * The whole request address comes from url, so any filtering or paging must already be in that
     * string.
     */
    @GET
    Observable<CarbonArrayDocument<ConnectionJsonApi>> getConnectionsFromUrl(@Url String url);

    @POST("v1/connections")
    Observable<CarbonObjectDocument<ConnectionJsonApi>> createConnection(@Body AddConnectionRequest request);

    @DELETE("v1/connections/{user_id}")
    Observable<CarbonBaseDocumentResponse> deleteConnection(@Path("user_id") long id);

    /**
     * Note and bookmark calls put the connection id in the path and the request object in the
     * body. The reply is parsed as one connection document, not a bare status.
     */
    @POST("v1/connections/{connection_id}/note")
    Observable<CarbonObjectDocument<ConnectionJsonApi>> addConnectionNote(@Path("connection_id") long id, @Body BaseNoteRequest baseNoteRequest);

    @POST("v1/connections/{connection_id}/bookmark")
    Observable<CarbonObjectDocument<ConnectionJsonApi>> addConnectionBookmark(@Path("connection_id") long id, @Body BaseBookmarkRequest baseBookmarkRequest);

    /**
     * Only a base document comes back, so no connection data is parsed from the reply.
     */
    @POST("v1/connections/export")
    Observable<CarbonBaseDocumentResponse> exportConnections(@Body ExportConnectionRequest request);

}
