/*
 * Dagger component that depends on AppComponent, so its module's presenters are fed from that
 * component's exposed accessors. DaggerWelcomeControllerComponent implements its three inject
 * methods.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.carbon.view.welcome.password.PasswordFragment;
import dagger.Component;

/**
 * Graph of the sign-in and sign-up screens under WelcomeActivity.
 */
@Component(dependencies = {AppComponent.class}, modules = {WelcomeControllerModule.class})
public interface WelcomeControllerComponent {

    void inject(ForgotPasswordFragment forgotPasswordFragment);

    // Besides its presenter, this screen also receives an open-URI provider from AppComponent.
    void inject(UserInfoFragment userInfoFragment);

    void inject(PasswordFragment passwordFragment);
}
