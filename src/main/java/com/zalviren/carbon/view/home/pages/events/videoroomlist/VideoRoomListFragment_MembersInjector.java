/*
 * Fills a VideoRoomListFragment's telemetryListener and presenterVideoRoomList fields.
 * injectMembers pulls one instance from each provider and routes it through the matching static
 * helper. The helpers assign the fields directly, so both fields need at least package visibility.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoRoomListFragment_MembersInjector implements MembersInjector<VideoRoomListFragment> {
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;
  private final Provider<VideoRoomListPresenter> presenterProvider;

  /**
   * The providers are stored rather than resolved here, so values are fetched only when
   * injectMembers runs, and fetched again on each call.
   */
  public VideoRoomListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryListenerProvider, Provider<VideoRoomListPresenter> presenterProvider) {
    this.telemetryListenerProvider = telemetryListenerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(VideoRoomListFragment instance) {
    injectTelemetryListener(instance, telemetryListenerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectTelemetryListener(VideoRoomListFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }

  public static void injectPresenter(VideoRoomListFragment instance,
      VideoRoomListPresenter presenter) {
    instance.presenterVideoRoomList = presenter;
  }
}
