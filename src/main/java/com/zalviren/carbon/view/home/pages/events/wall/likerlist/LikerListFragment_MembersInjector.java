/*
 * Fills a LikerListFragment's presenter and telemetryListener fields from two Dagger providers.
 * injectMembers calls each provider once per injection, presenter first, and hands the results to
 * the static setters, which can also be called directly with ready instances.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LikerListFragment_MembersInjector
    implements MembersInjector<LikerListFragment> {
  private final Provider<LikerListPresenter> presenterProvider;

  /**
   * Supplies the object assigned to the fragment's telemetryListener field; nothing here checks it
   * for null.
   */
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public LikerListFragment_MembersInjector(
      final Provider<LikerListPresenter> presenterProvider,
      final Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(final LikerListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(
      final LikerListFragment instance, final LikerListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetryListener(final LikerListFragment instance,
      final CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
