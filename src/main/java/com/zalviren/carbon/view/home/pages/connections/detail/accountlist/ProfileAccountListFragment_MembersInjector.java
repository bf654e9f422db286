/*
 * Sets a ProfileAccountListPresenter, taken from a Provider, into the presenterProfileAccountList
 * field of a ProfileAccountListFragment. injectMembers fetches the value and hands it to the
 * static injectPresenter, which can also be called on its own with a ready presenter.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileAccountListFragment_MembersInjector implements MembersInjector<ProfileAccountListFragment> {
  private final Provider<ProfileAccountListPresenter> presenter;

  public ProfileAccountListFragment_MembersInjector(Provider<ProfileAccountListPresenter> presenter) {
    this.presenter = presenter;
  }

  @Override
  public void injectMembers(ProfileAccountListFragment instance) {
    // The provider is asked again on every call, so the presenter set here depends on how that
    // provider is scoped.
    injectPresenter(instance, presenter.get());
  }

  public static void injectPresenter(ProfileAccountListFragment instance,
      ProfileAccountListPresenter presenter) {
    instance.presenterProfileAccountList = presenter;
  }
}
