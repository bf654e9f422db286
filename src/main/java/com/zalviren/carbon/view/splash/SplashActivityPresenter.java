package com.zalviren.carbon.view.splash;

import com.drarerex.frame.view.activity.BaseActivityPresenter;

/**
 * Presenter for {@link SplashScreenActivity}. The startup checks start on attach; the migration
 * dialog can run them again or log out.
 */
public interface SplashActivityPresenter extends BaseActivityPresenter<SplashActivityView> {

    /**
     * Runs the startup checks again, as the retry button of the migration dialog asks.
     */
    void retry();

    /**
     * Clears the session and the pending migration, then shows the login screen.
     */
    void logout();
}
