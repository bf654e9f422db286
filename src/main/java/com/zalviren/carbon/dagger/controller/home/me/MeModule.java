/*
 * Dagger module behind MeSubComponent that builds the profile toolbar and settings presenters.
 * Both providers are unscoped, so each fragment injection creates a new presenter. The interactors
 * and managers passed in come from bindings outside this module. The settings presenter gathers
 * the most dependencies: session, user, LinkedIn, SSO and Webex sign-in, events, the review
 * manager and telemetry. Any change to its constructor must be mirrored in this method's
 * signature.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens MeSubComponent injects; each call builds a new one.
 */
@Module
public class MeModule {

    @Provides
    public MeToolbarPresenter provideMeToolbarPresenter(UserInteractor userInteractor, AccountInteractor accountInteractor) {
        return new MeToolbarPresenterImpl(userInteractor, accountInteractor);
    }

    /**
     * Dagger resolves each of the eight parameters from the graph. If any binding is missing, the
     * build fails at compile time rather than at runtime.
     */
    @Provides
    public SettingsPresenter provideSettingsPresenter(SessionManager sessionManager, UserInteractor userInteractor, LinkedInAuthInteractor linkedInAuthInteractor, SingleSignOnInteractor singleSignOnInteractor, WebexAuthInteractor webexAuthInteractor, EventInteractor eventInteractor, CarbonReviewManager reviewManager, CarbonTelemetryListener telemetryListener) {
        return new SettingsPresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor, singleSignOnInteractor, webexAuthInteractor, eventInteractor, reviewManager, telemetryListener);
    }
}
