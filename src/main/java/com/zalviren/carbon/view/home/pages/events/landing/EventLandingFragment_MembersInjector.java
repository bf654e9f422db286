/*
 * Dagger members injector for EventLandingFragment that holds four providers. In injectMembers it
 * takes one value from each provider and writes it into the fragment through a matching public
 * static setter. The fields filled are the URI opener, the landing presenter, the review manager
 * and the telemetry listener. No state is kept beyond the providers, so one injector can fill any
 * number of fragments.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventLandingFragment_MembersInjector implements MembersInjector<EventLandingFragment> {
  private final Provider<OpenUriProvider> uriProviderProvider;
  private final Provider<EventLandingPresenter> presenterProvider;
  private final Provider<CarbonReviewManager> reviewManagerProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public EventLandingFragment_MembersInjector(Provider<OpenUriProvider> uriProviderProvider, Provider<EventLandingPresenter> presenterProvider, Provider<CarbonReviewManager> reviewManagerProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.uriProviderProvider = uriProviderProvider;
    this.presenterProvider = presenterProvider;
    this.reviewManagerProvider = reviewManagerProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(EventLandingFragment instance) {
    // Order is URI provider, presenter, review manager, telemetry. Each get() runs once per
    // injected fragment, and whether it yields a shared or a fresh object depends on the provider.
    injectUriProvider(instance, uriProviderProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectReviewManager(instance, reviewManagerProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  /**
   * The setters assign fields directly, so those fields must be visible to this package. A null
   * argument is stored without a check.
   */
  public static void injectUriProvider(EventLandingFragment instance, OpenUriProvider isOpenUriProvider) {
      instance.openUriProvider = isOpenUriProvider;
  }

  public static void injectPresenter(EventLandingFragment instance,
      EventLandingPresenter isPresenter) {
      instance.presenterEventLanding = isPresenter;
  }

  public static void injectReviewManager(EventLandingFragment instance,
      CarbonReviewManager isCarbonReviewManager) {
      instance.reviewManager = isCarbonReviewManager;
  }

  public static void injectTelemetryListener(EventLandingFragment instance,
      CarbonTelemetryListener isCarbonTelemetryListener) {
      instance.telemetry = isCarbonTelemetryListener;
  }
}
