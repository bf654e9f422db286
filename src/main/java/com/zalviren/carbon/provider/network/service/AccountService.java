/*
 * Retrofit calls for the signed-in user's accounts and for the accounts another profile shares;
 * each returns an Observable that sends its request once subscribed. Lists arrive as array
 * documents, a created or changed account as a single-resource document, and a deletion as a base
 * document with no account in it.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.network.jsonapi.AccountJsonApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Contact and social accounts. Bodies are plain JSON: type_id, detail.
 */
public interface AccountService {

  /**
   * No id in the path: the me segment stands for the signed-in user.
   */
  @GET("v1/users/me/accounts")
  Observable<CarbonArrayDocument<AccountJsonApi>> getMyAccounts();

  /**
   * The accounts another profile shares with the signed-in user.
   */
  @GET("v1/profiles/{profile_id}/accounts")
  Observable<CarbonArrayDocument<AccountJsonApi>> getProfileAccounts(@Path("profile_id") long profileId);

  @POST("v1/users/me/accounts")
  Observable<CarbonObjectDocument<AccountJsonApi>> createAccount(@Body RequestBody body);

  @PATCH("v1/users/me/accounts/{account_id}")
  Observable<CarbonObjectDocument<AccountJsonApi>> updateAccount(@Path("account_id") long accountId, @Body RequestBody body);

  @DELETE("v1/users/me/accounts/{account_id}")
  Observable<CarbonBaseDocumentResponse> deleteAccount(@Path("account_id") long accountId);
}
