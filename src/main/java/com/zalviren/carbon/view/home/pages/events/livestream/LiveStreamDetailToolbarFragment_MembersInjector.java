/*
 * Assigns three dependencies of LiveStreamDetailToolbarFragment from providers stored at
 * construction: the presenter, the URI opener and the telemetry listener. injectMembers takes one
 * instance from each provider and assigns them in that order. The static helpers let a caller
 * assign an instance it already has. The fragment's field names differ from the helper names: the
 * presenter goes into presenterLiveStreamDetail and the telemetry listener goes into telemetry.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStreamDetailToolbarFragment_MembersInjector implements MembersInjector<LiveStreamDetailToolbarFragment> {
  /**
   * One provider per injected field, each read once per injectMembers call.
   */
  private final Provider<LiveStreamDetailToolbarPresenter> presenterProvider;
  private final Provider<OpenUriProvider> openUriProviderProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public LiveStreamDetailToolbarFragment_MembersInjector(Provider<LiveStreamDetailToolbarPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(LiveStreamDetailToolbarFragment instance) {
    // Each provider is asked again on every call, so whether instances are shared depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

    public static void injectPresenter(LiveStreamDetailToolbarFragment instance,
            LiveStreamDetailToolbarPresenter presenter) {
        // The fragment's field is presenterLiveStreamDetail, not presenter.
        instance.presenterLiveStreamDetail = presenter;
    }

    public static void injectOpenUriProvider(LiveStreamDetailToolbarFragment instance,
            OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

    public static void injectTelemetryListener(LiveStreamDetailToolbarFragment instance,
            CarbonTelemetryListener telemetryListener) {
        // The fragment's field is telemetry, not telemetryListener.
        instance.telemetry = telemetryListener;
    }
}
