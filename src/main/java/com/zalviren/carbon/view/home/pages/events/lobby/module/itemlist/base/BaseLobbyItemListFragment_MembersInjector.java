/*
 * Sets the two services a BaseLobbyItemListFragment needs: an OpenUriProvider and a
 * CarbonTelemetryListener. Each has its own static setter, and injectMembers throws
 * UnsupportedOperationException, so both setters must be called separately.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class BaseLobbyItemListFragment_MembersInjector implements MembersInjector<BaseLobbyItemListFragment> {
  @Override
  public void injectMembers(BaseLobbyItemListFragment instance) {
    // Injection goes through the static injectors below.
    throw new UnsupportedOperationException();
  }

  public static void injectOpenUriProvider(BaseLobbyItemListFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  /**
   * The parameter is named telemetry and is stored in the field of that name, with no null check.
   */
  public static void injectTelemetryListener(BaseLobbyItemListFragment instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
