/*
 * Gives an EventOverviewFragment an OpenUriProvider and its presenter, each taken from its own
 * Dagger provider when injectMembers runs. The URI provider is set first and the presenter second.
 * Both static setters write fields that are not private, and either can be called alone.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventOverviewFragment_MembersInjector implements MembersInjector<EventOverviewFragment> {
  private final Provider<OpenUriProvider> openUriProviderProvider;
  private final Provider<EventOverviewPresenter> presenterProvider;

  public EventOverviewFragment_MembersInjector(Provider<OpenUriProvider> openUriProviderProvider, Provider<EventOverviewPresenter> presenterProvider) {
    this.openUriProviderProvider = openUriProviderProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(EventOverviewFragment instance) {
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    // Each get() asks the provider again, so scoping decides whether fragments share one
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectOpenUriProvider(EventOverviewFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenter(EventOverviewFragment instance, EventOverviewPresenter presenter) {
    instance.presenterEventOverview = presenter;
  }
}
