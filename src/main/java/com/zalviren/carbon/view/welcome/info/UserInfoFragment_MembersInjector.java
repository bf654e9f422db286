/*
 * Sets the two injected fields of the user-info fragment, its presenter and an OpenUriProvider,
 * from separate Dagger Providers. injectMembers takes one value from each Provider and passes it
 * to the matching static setter. Each setter can also be used on its own.
 */
package com.zalviren.carbon.view.welcome.info;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<UserInfoFragmentPresenter> presenterProvider;
  private final Provider<OpenUriProvider> openUriProviderProvider;

  public UserInfoFragment_MembersInjector(Provider<UserInfoFragmentPresenter> presenterProvider,
      Provider<OpenUriProvider> openUriProviderProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
  }

  @Override
  public void injectMembers(UserInfoFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // The presenter is set before the OpenUriProvider, and both Providers are asked again on every
    // injection.
    injectOpenUriProvider(instance, openUriProviderProvider.get());
  }

  public static void injectPresenter(UserInfoFragment instance, UserInfoFragmentPresenter presenter) {
    instance.presenterUserInfo = presenter;
  }

  public static void injectOpenUriProvider(UserInfoFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
