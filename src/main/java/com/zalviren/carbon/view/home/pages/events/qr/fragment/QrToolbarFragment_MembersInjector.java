package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

public final class QrToolbarFragment_MembersInjector implements MembersInjector<QrToolbarFragment> {
  /**
   * Only the telemetry listener is injected here; it is written directly and must not be private.
   */
  public static void injectTelemetry(QrToolbarFragment instance, CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
