/*
 * Dagger members injector that fills the fragment's three @Inject fields from providers.
 * injectMembers takes one instance from each provider per call and sets the presenter, the URI
 * provider and the telemetry listener in that order. Each static helper sets a single field and
 * can be called on its own. Because the fields are protected, this class has to be in the
 * fragment's package.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomComponentListFragment_MembersInjector implements MembersInjector<CustomComponentListFragment> {
  private final Provider<CustomComponentListPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider;

  public CustomComponentListFragment_MembersInjector(
      Provider<CustomComponentListPresenter> presenterProvider,
      Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
    this.carbonTelemetryListenerProvider = carbonTelemetryListenerProvider;
  }

  /**
   * Whether each get() returns a new or a shared instance depends on the scope of that provider's
   * binding.
   */
  @Override
  public void injectMembers(CustomComponentListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectTelemetryListener(instance, carbonTelemetryListenerProvider.get());
  }

  public static void injectPresenter(CustomComponentListFragment instance,
      CustomComponentListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(CustomComponentListFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetryListener(CustomComponentListFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.carbonTelemetryListener = telemetryListener;
  }
}
