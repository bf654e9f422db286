package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.network.jsonapi.FirestoreTokenJsonApi;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * Access to the chat and video-chat document store.
 */
public interface FirestoreService {

  /**
   * A sign-in token for the document store and the key that encrypts chat message bodies.
   */
  @GET("v1/firestore/token")
  Observable<CarbonObjectDocument<FirestoreTokenJsonApi>> getFirestoreToken();
}
