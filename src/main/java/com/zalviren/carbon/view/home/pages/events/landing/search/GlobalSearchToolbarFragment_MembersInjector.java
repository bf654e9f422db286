/*
 * Dagger members injector that fills three fields of a GlobalSearchToolbarFragment: the URI
 * opener, the global search presenter and the telemetry listener. injectMembers calls get() on
 * each stored provider and passes the result to that field's public static setter, in the order
 * URI provider, presenter, telemetry.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlobalSearchToolbarFragment_MembersInjector implements MembersInjector<GlobalSearchToolbarFragment> {
  private final Provider<OpenUriProvider> uriProviderProvider;
  private final Provider<GlobalSearchToolbarPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public GlobalSearchToolbarFragment_MembersInjector(Provider<OpenUriProvider> uriProviderProvider, Provider<GlobalSearchToolbarPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.uriProviderProvider = uriProviderProvider;
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(GlobalSearchToolbarFragment instance) {
    // Each provider is asked for a value on every injectMembers call. Nothing is cached here, so
    // reuse across fragments depends on the provider.
    injectUriProvider(instance, uriProviderProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectUriProvider(GlobalSearchToolbarFragment instance,
      OpenUriProvider isOpenUriProvider) {
      instance.openUriProvider = isOpenUriProvider;
  }

  public static void injectPresenter(GlobalSearchToolbarFragment instance,
      GlobalSearchToolbarPresenter isPresenterGlobalSearch) {
      // The presenter is stored in presenterGlobalSearch even though the setter is named
      // injectPresenter; a null argument is stored as is.
      instance.presenterGlobalSearch = isPresenterGlobalSearch;
  }

  public static void injectTelemetryListener(GlobalSearchToolbarFragment instance,
      CarbonTelemetryListener isCarbonTelemetryListener) {
      instance.telemetry = isCarbonTelemetryListener;
  }
}
