package com.zalviren.carbon.view.home.pages.events.videoroomlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

public final class VideoRoomListFragment_MembersInjector implements MembersInjector<VideoRoomListFragment> {
  public static void injectTelemetryListener(VideoRoomListFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }

  public static void injectPresenter(VideoRoomListFragment instance,
      VideoRoomListPresenter presenter) {
    // The presenter is written straight into presenterVideoRoomList, so that field must stay
    // non-private and keep this name.
    instance.presenterVideoRoomList = presenter;
  }
}
