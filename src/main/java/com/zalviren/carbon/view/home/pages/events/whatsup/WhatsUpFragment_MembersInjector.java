/*
 * Supplies a WhatsUpFragment's presenter, URI-opening provider and telemetry listener by writing
 * each one straight into its field. Each setter writes only its own field, and injectMembers
 * touches none of them.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class WhatsUpFragment_MembersInjector implements MembersInjector<WhatsUpFragment> {
  @Override
  public void injectMembers(WhatsUpFragment instance) {
    // Members are set through the static inject methods below.
  }

  public static void injectPresenter(WhatsUpFragment instance, WhatsUpPresenter presenter) {
    instance.presenterWhatsUp = presenter;
  }

  public static void injectOpenUriProvider(WhatsUpFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetryListener(WhatsUpFragment instance,
      CarbonTelemetryListener telemetryListener) {
    // The field here is named telemetryListener, while the wall list fragment's equivalent field
    // is named telemetry.
    instance.telemetryListener = telemetryListener;
  }
}
