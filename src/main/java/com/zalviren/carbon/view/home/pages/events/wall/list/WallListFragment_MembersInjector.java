/*
 * Sets a WallListFragment's presenter and telemetry fields by writing them directly, so both
 * fields must stay visible from this package. Calling injectMembers alone leaves both unset.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

public final class WallListFragment_MembersInjector implements MembersInjector<WallListFragment> {
  @Override
  public void injectMembers(WallListFragment instance) {
    // Members are set through the static inject methods below.
  }

  public static void injectPresenter(WallListFragment instance,
      WallListPresenter presenter39) {
    // Any value is stored unchecked, including null.
    instance.presenterWallList = presenter39;
  }

  public static void injectTelemetryListener(WallListFragment instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
