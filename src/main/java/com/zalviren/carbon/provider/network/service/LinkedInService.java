/*
 * Two calls to addresses the caller builds in full: a bodiless POST for an access token, whose
 * parameters must sit in the URL, and a GET for the user.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.response.AccessTokenResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LinkedInService {
  @POST
  Observable<AccessTokenResponse> requestAccessToken(@Url String url);

  @GET
  Observable<LinkedInUser> getLinkedInUser(@Url String url);
}
