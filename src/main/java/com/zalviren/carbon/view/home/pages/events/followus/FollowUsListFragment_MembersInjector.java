package com.zalviren.carbon.view.home.pages.events.followus;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

/**
 * Static setters write injected values straight into the fragment's fields. Nothing is checked, so
 * a null is stored as given.
 */
public final class FollowUsListFragment_MembersInjector implements MembersInjector<FollowUsListFragment> {
  public static void injectPresenter(FollowUsListFragment instance, FollowUsListPresenter isPresenter) {
      instance.presenterFollowUsList = isPresenter;
  }

  public static void injectTelemetryListener(FollowUsListFragment instance,
      CarbonTelemetryListener isCarbonTelemetryListener) {
      instance.telemetry = isCarbonTelemetryListener;
  }
}
