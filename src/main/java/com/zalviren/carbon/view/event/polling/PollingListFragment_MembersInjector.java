/*
 * Gives the polling list fragment its presenter: injectMembers fetches one from the provider and
 * the static setter stores it in the fragment's presenterPolling field.
 */
package com.zalviren.carbon.view.event.polling;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PollingListFragment_MembersInjector implements MembersInjector<PollingListFragment> {
  private final Provider<PollingListFragmentPresenter> presenterProvider;

  public PollingListFragment_MembersInjector(Provider<PollingListFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PollingListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The parameter is named presenter but lands in presenterPolling, so the two names must stay
   * paired.
   */
  public static void injectPresenter(PollingListFragment instance,
      PollingListFragmentPresenter presenter) {
    instance.presenterPolling = presenter;
  }
}
