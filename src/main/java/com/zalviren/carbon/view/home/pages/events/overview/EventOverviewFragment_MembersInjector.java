package com.zalviren.carbon.view.home.pages.events.overview;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

/**
 * Each method writes one field directly; neither field may be private and nothing is null-checked.
 */
public final class EventOverviewFragment_MembersInjector implements MembersInjector<EventOverviewFragment> {
  public static void injectOpenUriProvider(EventOverviewFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenter(EventOverviewFragment instance, EventOverviewPresenter presenter) {
    instance.presenterEventOverview = presenter;
  }
}
