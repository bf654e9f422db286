/*
 * Sets a HappeningNowFragment's presenter from a Dagger provider, with one get() for each
 * injection.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HappeningNowFragment_MembersInjector implements MembersInjector<HappeningNowFragment> {
  private final Provider<HappeningNowFragmentPresenter> presenterProvider;

  public HappeningNowFragment_MembersInjector(Provider<HappeningNowFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HappeningNowFragment instance) {
    HappeningNowFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HappeningNowFragment instance,
      HappeningNowFragmentPresenter presenter) {
    // A direct field write, so presenterHappeningNow must be reachable from this package.
    instance.presenterHappeningNow = presenter;
  }
}
