/*
 * Fills three fields of an AnnouncementListFragment: its presenter, its URI opener and its
 * telemetry listener. The providers are held until injectMembers runs. It then takes one value
 * from each provider and hands it to a matching static setter, so the fragment's fields are
 * written in presenter, URI opener, telemetry order.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementListFragment_MembersInjector implements MembersInjector<AnnouncementListFragment> {
  private final Provider<AnnouncementListPresenter> presenterProvider;
  private final Provider<OpenUriProvider> openUriProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  /**
   * Providers are only stored here, so no dependency is obtained until injectMembers is called.
   */
  public AnnouncementListFragment_MembersInjector(Provider<AnnouncementListPresenter> presenterProvider,
      Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(AnnouncementListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  /**
   * The setters write the fragment's fields directly, so those fields cannot be private. Each
   * setter can also be called on its own to set a single field without going through the
   * providers.
   */
  public static void injectPresenter(AnnouncementListFragment instance,
      AnnouncementListPresenter presenter) {
    instance.presenterAnnouncementList = presenter;
  }

  public static void injectOpenUriProvider(AnnouncementListFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetryListener(AnnouncementListFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
