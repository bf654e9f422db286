package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.network.jsonapi.ContinueFlowJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.CustomTokenJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.UserJsonApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Users and sign-in. Bodies are plain JSON objects built by UserInteractorImpl; the keys are
 * listed next to each call.
 */
public interface UserService {

  @GET("v1/users/me")
  Observable<CarbonObjectDocument<UserJsonApi>> getMyself();

  /**
   * Body: first_name, last_name, title, company, bio, place_address, place_id, picture_url.
   */
  @PATCH("v1/users/me/profile")
  Observable<CarbonObjectDocument<ProfileJsonApi>> updateProfile(@Body RequestBody body);

  /**
   * Body: email. The reply meta's message is shown to the user.
   */
  @POST("v1/users/password_reset")
  Observable<CarbonBaseDocumentResponse> resetPassword(@Body RequestBody body);

  /**
   * Detaches this device from the account. Body: device_id.
   */
  @POST("v1/users/logout")
  Observable<CarbonBaseDocumentResponse> logout(@Body RequestBody body);

  @DELETE("v1/users/{user_id}")
  Observable<CarbonBaseDocumentResponse> deleteUser(@Path("user_id") long userId);

  /**
   * Completes a sign-up. Body: provider_type, token (sign-in service token), uid, email, and the
   * profile keys of updateProfile.
   */
  @POST("v1/users")
  Observable<CarbonObjectDocument<UserJsonApi>> signUp(@Body RequestBody body);

  /**
   * Registers a user coming from an outside provider before the profile form. Body:
   * provider_type, uid, email, id_token, first_name, last_name, picture_url.
   */
  @POST("v1/users/provider_sign_up")
  Observable<CarbonObjectDocument<UserJsonApi>> signUpWithProvider(@Body RequestBody body);

  /**
   * Body: token (sign-in service token), provider_type.
   */
  @POST("v1/users/login")
  Observable<CarbonObjectDocument<UserJsonApi>> login(@Body RequestBody body);

  @GET("v1/users/continue_flow")
  Observable<CarbonObjectDocument<ContinueFlowJsonApi>> checkContinueFlow(
      @Query("email") String email,
      @Query("provider") String provider,
      @Query("uid") String uid
  );

  /**
   * Body: id, email, name, access_token of the Webex user.
   */
  @POST("v1/users/webex/continue")
  Observable<CarbonObjectDocument<ContinueFlowJsonApi>> continueWithWebex(@Body RequestBody body);

  /**
   * Looks up a custom token for an existing sign-in. A null value drops its parameter.
   */
  @GET("v1/users/custom_token")
  Observable<CarbonObjectDocument<CustomTokenJsonApi>> getCustomToken(
      @Query("uid") String uid,
      @Query("email") String email,
      @Query("provider") String provider,
      @Query("id_token") String idToken,
      @Query("access_token") String accessToken
  );

  /**
   * Mints a new custom token, e.g. to confirm the user again before an account change. Body:
   * uid, email, provider, id_token, access_token.
   */
  @POST("v1/users/custom_token")
  Observable<CarbonObjectDocument<CustomTokenJsonApi>> createCustomToken(@Body RequestBody body);
}
