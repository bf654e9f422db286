package com.zalviren.carbon.provider.manager.linkedin;

import com.zalviren.carbon.model.entity.LinkedInUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Sign-in with LinkedIn: the OAuth login page, the access token it yields and the LinkedIn user
 * behind it.
 */
public interface LinkedInAuthInteractor {

    /**
     * Loads the access token kept from an earlier sign-in.
     */
    Completable initialize();

    /**
     * Shows the LinkedIn login page and exchanges its authorization code for an access token.
     */
    Completable authenticate();

    /**
     * Completes at once when an access token is kept, else authenticates.
     */
    Completable authorize();

    Single<LinkedInUser> getLinkedInUser();

    /**
     * Authenticates and returns the signed-in LinkedIn user.
     */
    Single<LinkedInUser> signIn();

    String getAccessToken();

    Single<String> getProfilePictureUrl();
}
