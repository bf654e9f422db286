/*
 * Dagger members injector that fills the presenter and telemetry listener fields of a
 * FollowUsListFragment from two providers. injectMembers pulls one value from each provider on
 * every call and hands it to a public static setter. The setters can also be called on their own
 * to set a single field.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowUsListFragment_MembersInjector implements MembersInjector<FollowUsListFragment> {
  private final Provider<FollowUsListPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public FollowUsListFragment_MembersInjector(Provider<FollowUsListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(FollowUsListFragment instance) {
    // The presenter is set before the telemetry listener. Whether fragments share one object
    // depends on what each provider's get() returns.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(FollowUsListFragment instance, FollowUsListPresenter isPresenter) {
      // Direct field assignment means presenterFollowUsList must be visible to this package; a
      // null argument is stored as is.
      instance.presenterFollowUsList = isPresenter;
  }

  public static void injectTelemetryListener(FollowUsListFragment instance,
      CarbonTelemetryListener isCarbonTelemetryListener) {
      instance.telemetry = isCarbonTelemetryListener;
  }
}
