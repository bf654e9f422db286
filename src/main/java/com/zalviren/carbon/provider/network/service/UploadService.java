package com.zalviren.carbon.provider.network.service;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The upload host. The url comes from StorageService.createUpload and already carries whatever
 * grants the write, so no session header is sent (UploadServiceNetworkManager adds none).
 */
public interface UploadService {

  @PUT
  Observable<ResponseBody> uploadFile(@Url String uploadUrl, @Body RequestBody file);
}
