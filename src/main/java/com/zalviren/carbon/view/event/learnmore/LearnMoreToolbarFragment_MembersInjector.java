/*
 * Supplies the learn-more toolbar fragment with a URI opener and a telemetry listener:
 * injectMembers draws one of each from its providers and passes them to two static setters that
 * assign the fragment fields directly.
 */
package com.zalviren.carbon.view.event.learnmore;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnMoreToolbarFragment_MembersInjector implements MembersInjector<LearnMoreToolbarFragment> {
  private final Provider<OpenUriProvider> openUriProviderProvider;
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public LearnMoreToolbarFragment_MembersInjector(Provider<OpenUriProvider> openUriProviderProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.openUriProviderProvider = openUriProviderProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public void injectMembers(LearnMoreToolbarFragment instance) {
    // The two assignments are independent, so their order has no effect; the URI opener is set
    // first, then the telemetry listener.
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectTelemetryListener(instance, telemetryProvider.get());
  }

  /**
   * Static so code already holding a listener can set it without an injector; the field must be
   * reachable from this package.
   */
  public static void injectTelemetryListener(LearnMoreToolbarFragment instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectOpenUriProvider(LearnMoreToolbarFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
