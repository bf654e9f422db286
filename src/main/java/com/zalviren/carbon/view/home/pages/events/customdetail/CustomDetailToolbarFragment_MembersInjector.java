/*
 * Implements Dagger's MembersInjector for the fragment with one static setter per injected field:
 * presenter, URI opener and telemetry listener. injectMembers reads each field from the instance
 * and passes it to the matching setter.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class CustomDetailToolbarFragment_MembersInjector implements MembersInjector<CustomDetailToolbarFragment> {
  @Override
  public void injectMembers(CustomDetailToolbarFragment instance) {
    injectPresenter(instance, (CustomDetailPresenter)instance.presenter);
    injectOpenUriProvider(instance, (OpenUriProvider)instance.openUriProvider);
    injectTelemetryListener(instance, (CarbonTelemetryListener)instance.telemetryListener);
  }

  /**
   * Each static setter assigns the given value straight to the field of the same name.
   */
  public static void injectPresenter(CustomDetailToolbarFragment instance, CustomDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(CustomDetailToolbarFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetryListener(CustomDetailToolbarFragment instance, CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
