package com.zalviren.carbon.view.home.pages.events.map.mapdetail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

/**
 * Assigns the fragment's fields directly, so presenter and telemetryListener must stay non-private
 * under these exact names.
 */
public final class MapDetailToolbarFragment_MembersInjector implements MembersInjector<MapDetailToolbarFragment> {
  public static void injectPresenter(MapDetailToolbarFragment instance, MapDetailToolbarPresenter presenter) {
    instance.mapDetailToolbarPresenter = presenter;
  }

  public static void injectTelemetry(MapDetailToolbarFragment instance, CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
