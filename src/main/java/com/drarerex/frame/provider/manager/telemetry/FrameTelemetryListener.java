package com.drarerex.frame.provider.manager.telemetry;

import io.reactivex.rxjava3.core.Completable;
import okhttp3.Response;

/**
 * What the frame reports to analytics: who the user is, and errors seen by the app.
 */
public interface FrameTelemetryListener {
    Completable identifyAnonymous();

    Completable logIn(String providerType);

    Completable signUp(String providerType);

    Completable logOut();

    /**
     * Opens the in-app messenger of the support service.
     */
    void displayMessenger();

    void reportFrontendError(String message);

    void reportResponseError(Response response);
}
