/*
 * Fills a WallPostDetailToolbarFragment with its presenter and telemetry listener, each taken from
 * its own Dagger provider. injectMembers fetches from both providers on every call and assigns
 * presenter, then telemetry. The static helpers each set one field and can be used without an
 * injector instance.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class WallPostDetailToolbarFragment_MembersInjector
    implements MembersInjector<WallPostDetailToolbarFragment> {
  private final Provider<WallPostDetailPresenter> presenterProvider;

  /**
   * Source of the listener stored in the fragment's telemetry field.
   */
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public WallPostDetailToolbarFragment_MembersInjector(
      final Provider<WallPostDetailPresenter> presenterProvider,
      final Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public void injectMembers(final WallPostDetailToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(
      final WallPostDetailToolbarFragment instance, final WallPostDetailPresenter presenter) {
    instance.presenterWallPostDetail = presenter;
  }

  public static void injectTelemetry(final WallPostDetailToolbarFragment instance,
      final CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
