/*
 * Injects three dependencies into a SessionDetailFragment: an OpenUriProvider, its presenter and a
 * CarbonTelemetryListener, each drawn from a separate Provider held in a final field.
 * injectMembers pulls from the providers in that order and writes each value through its static
 * injector. The providers are therefore queried at injection time, not when this injector is
 * constructed.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionDetailFragment_MembersInjector implements MembersInjector<SessionDetailFragment> {
  private final Provider<OpenUriProvider> openUriProviderProvider;
  private final Provider<SessionDetailPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public SessionDetailFragment_MembersInjector(
      Provider<OpenUriProvider> openUriProviderProvider,
      Provider<SessionDetailPresenter> presenterProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.openUriProviderProvider = openUriProviderProvider;
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(SessionDetailFragment instance) {
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  /**
   * Each static injector assigns one field directly, so a single dependency can be set without
   * constructing the whole injector.
   */
  public static void injectOpenUriProvider(SessionDetailFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenter(SessionDetailFragment instance,
      SessionDetailPresenter presenter) {
    instance.presenterSessionDetail = presenter;
  }

  public static void injectTelemetryListener(SessionDetailFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
