/*
 * Injects the telemetry listener into a QrToolbarFragment and fetches it from a Dagger provider
 * each time injectMembers runs.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrToolbarFragment_MembersInjector implements MembersInjector<QrToolbarFragment> {
  /**
   * The provider is kept rather than its value, so each injection gets whatever the provider
   * returns at that moment.
   */
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public QrToolbarFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryProvider) {
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public void injectMembers(QrToolbarFragment instance) {
    // injectMembers delegates to the static setter, so both paths assign the field the same way.
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Only the telemetry listener is injected here; it is written directly and must not be private.
   */
  public static void injectTelemetry(QrToolbarFragment instance, CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
