/*
 * Fills a BannersFragment's presenter, URI opener and telemetry fields from Dagger providers.
 * injectMembers calls get() on each provider once per injection, in the order presenter, URI
 * provider, telemetry. The providers' scopes therefore decide whether fragments share these
 * objects. The static inject methods make the same single assignments for callers that already
 * hold the values.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannersFragment_MembersInjector implements MembersInjector<BannersFragment> {
  private final Provider<BannerPresenter> presenterProvider;
  private final Provider<OpenUriProvider> uriProviderProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public BannersFragment_MembersInjector(Provider<BannerPresenter> presenterProvider,
      Provider<OpenUriProvider> uriProviderProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.uriProviderProvider = uriProviderProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  /**
   * Must run before the fragment reads any of the three fields, or they are still null.
   */
  @Override
  public void injectMembers(BannersFragment instance) {
    BannersFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    BannersFragment_MembersInjector.injectUriProvider(instance, uriProviderProvider.get());
    BannersFragment_MembersInjector.injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(BannersFragment instance, BannerPresenter presenter) {
    // The direct write needs bannerPresenter to be non-private and visible from this package.
    instance.bannerPresenter = presenter;
  }

  public static void injectUriProvider(BannersFragment instance, OpenUriProvider uriProvider) {
    instance.openUriProvider = uriProvider;
  }

  public static void injectTelemetryListener(BannersFragment instance,
      CarbonTelemetryListener telemetryListener) {
    // The fragment stores the listener in a field named telemetry.
    instance.telemetry = telemetryListener;
  }
}
