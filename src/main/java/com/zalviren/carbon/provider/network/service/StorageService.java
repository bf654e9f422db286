package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.network.jsonapi.UploadUrlJsonApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * File storage on the main API: it hands out the place an upload goes to.
 */
public interface StorageService {

  /**
   * Body: type_id, entity_type, entity_id, parent_type, parent_id, kind, file_name, content_type.
   */
  @POST("v1/storage/uploads")
  Observable<CarbonObjectDocument<UploadUrlJsonApi>> createUpload(@Body RequestBody body);
}
