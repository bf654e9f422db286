/*
 * Implements WelcomeControllerComponent by wiring each welcome fragment directly. Every inject
 * call asks WelcomeControllerModule for a new presenter, pulls its dependencies from AppComponent
 * accessors, and hands the presenter to the fragment's members injector. The Builder must produce
 * an instance before any injection can happen. Nothing is cached, so repeated inject calls create
 * new presenters each time.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment_MembersInjector;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment_MembersInjector;
import com.zalviren.carbon.view.welcome.password.PasswordFragment;
import com.zalviren.carbon.view.welcome.password.PasswordFragment_MembersInjector;
import dagger.internal.Preconditions;

/**
 * Hand-written implementation of WelcomeControllerComponent (see DaggerHomeControllerComponent).
 */
public final class DaggerWelcomeControllerComponent implements WelcomeControllerComponent {

    /**
     * Source of every shared dependency. Each inject call queries its accessors again rather than
     * keeping copies.
     */
    private final AppComponent app;
    private final WelcomeControllerModule module;

    private DaggerWelcomeControllerComponent(AppComponent app, WelcomeControllerModule module) {
        this.app = app;
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ForgotPasswordFragment instance) {
        ForgotPasswordFragment_MembersInjector.injectPresenter(instance, module.provideForgotPasswordFragmentPresenter(app.userInteractor()));
    }

    @Override
    public void inject(UserInfoFragment instance) {
        // Arguments follow the module method's parameter order. Since all five types differ,
        // passing them in the wrong order fails to compile.
        UserInfoFragment_MembersInjector.injectPresenter(instance, module.provideUserInfoFragmentPresenter(app.sessionManager(), app.userInteractor(), app.linkedInAuthInteractor(), app.telemetryListener(), app.uploadInteractor()));
        // This is the only field taken straight from AppComponent without going through the
        // module.
        UserInfoFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
    }

    @Override
    public void inject(PasswordFragment instance) {
        // Needs nothing from AppComponent, because the password presenter has no dependencies.
        PasswordFragment_MembersInjector.injectPresenter(instance, module.providePasswordFragmentPresenter());
    }

    public static final class Builder {

        private AppComponent appComponent;
        private WelcomeControllerModule welcomeControllerModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here at the setter, so a null app component fails on this call
            // rather than in build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder welcomeControllerModule(WelcomeControllerModule welcomeControllerModule) {
            this.welcomeControllerModule = Preconditions.checkNotNull(welcomeControllerModule);
            return this;
        }

        /**
         * The app component is required; a missing module is created with its no-argument
         * constructor.
         */
        public WelcomeControllerComponent build() {
            if (welcomeControllerModule == null) {
                welcomeControllerModule = new WelcomeControllerModule();
            }
            // Throws IllegalStateException if appComponent was never set, for example when
            // builder().build() is called with no setters.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerWelcomeControllerComponent(appComponent, welcomeControllerModule);
        }
    }
}
