/*
 * Dagger module whose unscoped providers create the forgot-password, user-info and password
 * presenters. DaggerWelcomeControllerComponent calls these providers directly and passes
 * AppComponent accessors as arguments, so each call yields a new presenter. The forgot-password
 * presenter needs only the user interactor and the password presenter needs nothing. The user-info
 * presenter combines the session, user, LinkedIn sign-in, telemetry and upload dependencies.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenter;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenterImpl;
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenter;
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenterImpl;
import com.zalviren.carbon.view.welcome.password.PasswordFragmentPresenter;
import com.zalviren.carbon.view.welcome.password.PasswordFragmentPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the sign-in and sign-up screens.
 */
@Module
public class WelcomeControllerModule {

    @Provides
    public ForgotPasswordFragmentPresenter provideForgotPasswordFragmentPresenter(UserInteractor userInteractor) {
        return new ForgotPasswordFragmentPresenterImpl(userInteractor);
    }

    /**
     * If this parameter list changes, the matching call in DaggerWelcomeControllerComponent must
     * change too, because that class passes the arguments itself.
     */
    @Provides
    public UserInfoFragmentPresenter provideUserInfoFragmentPresenter(SessionManager sessionManager, UserInteractor userInteractor, LinkedInAuthInteractor linkedInAuthInteractor, CarbonTelemetryListener telemetryListener, UploadInteractor uploadInteractor) {
        return new UserInfoFragmentPresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor, telemetryListener, uploadInteractor);
    }

    /**
     * It has no parameters, so the component calls it without touching AppComponent.
     */
    @Provides
    public PasswordFragmentPresenter providePasswordFragmentPresenter() {
        return new PasswordFragmentPresenterImpl();
    }
}
