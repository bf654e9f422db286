/*
 * Fills a MapDetailToolbarFragment's presenter and telemetry fields from two Dagger providers.
 * injectMembers takes one value from each provider on every call and passes it to a static setter.
 * The fields are assigned directly, so they must not be private in the fragment. The static
 * setters can also set a single field without building this class.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapDetailToolbarFragment_MembersInjector implements MembersInjector<MapDetailToolbarFragment> {
  private final Provider<MapDetailToolbarPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public MapDetailToolbarFragment_MembersInjector(Provider<MapDetailToolbarPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public void injectMembers(MapDetailToolbarFragment instance) {
    // The presenter is set before telemetry. Each get() asks its provider again, so the provider's
    // scope decides whether fragments share an instance.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(MapDetailToolbarFragment instance, MapDetailToolbarPresenter presenter) {
    instance.mapDetailToolbarPresenter = presenter;
  }

  public static void injectTelemetry(MapDetailToolbarFragment instance, CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
