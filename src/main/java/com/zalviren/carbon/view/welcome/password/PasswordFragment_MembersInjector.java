/*
 * Dagger members injector that fills PasswordFragment.presenterPassword from a presenter provider.
 */
package com.zalviren.carbon.view.welcome.password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordFragment_MembersInjector implements MembersInjector<PasswordFragment> {
  private final Provider<PasswordFragmentPresenter> presenterProvider;

  public PasswordFragment_MembersInjector(Provider<PasswordFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(PasswordFragment instance) {
    // get() is called on every injection, so whether each fragment receives a new presenter or a
    // shared one depends on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The static helper writes the field directly, so presenterPassword must be visible within this
   * package.
   */
  public static void injectPresenter(PasswordFragment instance,
      PasswordFragmentPresenter presenter) {
    instance.presenterPassword = presenter;
  }
}
