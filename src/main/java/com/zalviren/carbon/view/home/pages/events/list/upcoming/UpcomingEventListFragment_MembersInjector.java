/*
 * Assigns the presenter field of an upcoming-event list fragment from a provider kept since
 * construction. injectMembers takes one presenter from the provider on each call. The static
 * injectPresenter assigns an instance the caller already holds.
 */
package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpcomingEventListFragment_MembersInjector implements MembersInjector<UpcomingEventListFragment> {
  private final Provider<UpcomingEventListPresenter> presenterProvider;

  public UpcomingEventListFragment_MembersInjector(Provider<UpcomingEventListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UpcomingEventListFragment instance) {
    // Each call asks the provider again, so how many presenters exist depends on the provider's
    // scope.
    injectPresenter(instance, presenterProvider.get());
  }

    public static void injectPresenter(UpcomingEventListFragment instance,
            UpcomingEventListPresenter presenter) {
        instance.presenter = presenter;
    }
}
