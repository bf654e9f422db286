/*
 * Copies the four dependencies HomeActivity declares with @Inject into its fields, one provider
 * per field. injectMembers asks each provider for a value at the moment of injection and assigns
 * it directly. It must therefore run before any of those fields are read. The static per-field
 * methods do the same for a single field. Because the fields are protected, this class in the same
 * package can set them without reflection.
 */
package com.zalviren.carbon.view.home;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {

  private final Provider<HomeActivityPresenter> presenterProvider;
  private final Provider<OpenUriProvider> provideOpenUriProvider;
  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;
  private final Provider<CarbonTelemetryListener> provideTelemetryManagerProvider;

  public HomeActivity_MembersInjector(Provider<HomeActivityPresenter> presenterProvider,
      Provider<OpenUriProvider> provideOpenUriProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<CarbonTelemetryListener> provideTelemetryManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.provideOpenUriProvider = provideOpenUriProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.provideTelemetryManagerProvider = provideTelemetryManagerProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Presenter first, then the URI provider, review manager and telemetry listener. Whether each
    // get returns a new or a shared object depends on how its provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, provideOpenUriProvider.get());
    injectReviewManager(instance, carbonReviewManagerProvider.get());
    injectTelemetryListener(instance, provideTelemetryManagerProvider.get());
  }

  public static void injectPresenter(HomeActivity homeActivity,
      HomeActivityPresenter presenter) {
    homeActivity.presenter = presenter;
  }

  public static void injectOpenUriProvider(HomeActivity homeActivity,
      OpenUriProvider openUriProvider) {
    homeActivity.openUriProvider = openUriProvider;
  }

  public static void injectReviewManager(HomeActivity homeActivity,
      CarbonReviewManager reviewManager) {
    homeActivity.reviewManager = reviewManager;
  }

  public static void injectTelemetryListener(HomeActivity homeActivity,
      CarbonTelemetryListener telemetryListener) {
    homeActivity.telemetryListener = telemetryListener;
  }
}
