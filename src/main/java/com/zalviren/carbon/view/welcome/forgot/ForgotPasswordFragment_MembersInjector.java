/*
 * Sets the presenter of the forgot-password fragment from a Dagger Provider. injectMembers gets
 * one presenter on each call and passes it to the static injectPresenter, which can also be called
 * directly.
 */
package com.zalviren.carbon.view.welcome.forgot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ForgotPasswordFragmentPresenter> presenterProvider;

  public ForgotPasswordFragment_MembersInjector(Provider<ForgotPasswordFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // A new get() runs on each injection; reuse depends on the Provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ForgotPasswordFragment instance,
      ForgotPasswordFragmentPresenter presenter) {
    instance.presenterForgotPassword = presenter;
  }
}
