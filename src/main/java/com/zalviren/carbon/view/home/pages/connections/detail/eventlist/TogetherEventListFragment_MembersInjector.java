/*
 * Fills a TogetherEventListFragment's presenter and telemetryListener fields from two Providers.
 * injectMembers calls get on each provider and passes the results to the two static injectors.
 * Each injector can also be called alone to set a single field.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TogetherEventListFragment_MembersInjector
    implements MembersInjector<TogetherEventListFragment> {
  private final Provider<TogetherEventListPresenter> presenter;

  private final Provider<CarbonTelemetryListener> telemetryListener;

  public TogetherEventListFragment_MembersInjector(Provider<TogetherEventListPresenter> presenter,
      Provider<CarbonTelemetryListener> telemetryListener) {
    this.presenter = presenter;
    this.telemetryListener = telemetryListener;
  }

  @Override
  public void injectMembers(TogetherEventListFragment instance) {
    // The presenter is set before the telemetry listener, and each injectMembers call asks both
    // providers again.
    injectPresenter(instance, presenter.get());
    injectTelemetryListener(instance, telemetryListener.get());
  }

  public static void injectPresenter(TogetherEventListFragment instance,
      TogetherEventListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetryListener(TogetherEventListFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
