/*
 * Assigns the presenter field of a past-event list fragment from a provider held since
 * construction. injectMembers asks the provider for one presenter on each call, and the static
 * injectPresenter can assign an instance the caller already has.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastEventListFragment_MembersInjector implements MembersInjector<PastEventListFragment> {
  private final Provider<PastEventListPresenter> presenterProvider;

  public PastEventListFragment_MembersInjector(Provider<PastEventListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PastEventListFragment instance) {
    // Each call asks the provider again, so whether fragments share a presenter depends on how the
    // provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

    public static void injectPresenter(PastEventListFragment instance,
            PastEventListPresenter presenter) {
        instance.presenter = presenter;
    }
}
