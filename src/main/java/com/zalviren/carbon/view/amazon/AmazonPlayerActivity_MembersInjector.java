/*
 * Fills the four dependency fields of an AmazonPlayerActivity from Dagger providers. The
 * constructor keeps one Provider per dependency. Each injectMembers call asks every provider for
 * one value and hands it to a static setter that writes the matching field directly, so those
 * fields must be reachable from this package. The static setters can also be called on their own
 * to set one field without going through the providers.
 */
package com.zalviren.carbon.view.amazon;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonPlayerActivity_MembersInjector implements MembersInjector<AmazonPlayerActivity> {
  private final Provider<AmazonPlayerInteractor> interactorProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;
  private final Provider<OpenUriProvider> openUriProvider;
  private final Provider<AmazonPlayerActivityPresenter> presenterProvider;

  public AmazonPlayerActivity_MembersInjector(Provider<AmazonPlayerInteractor> interactorProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider, Provider<OpenUriProvider> openUriProvider, Provider<AmazonPlayerActivityPresenter> presenterProvider) {
    this.interactorProvider = interactorProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
    this.openUriProvider = openUriProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(AmazonPlayerActivity instance) {
    // Each get() may return a new or a shared instance, depending on how that dependency is bound.
    // The fields are set in this order, interactor first and presenter last.
    injectInteractor(instance, interactorProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * No check is made on the value, so whatever is passed, null included, is stored as is.
   */
  public static void injectInteractor(AmazonPlayerActivity instance,
      AmazonPlayerInteractor amazonPlayerInteractor) {
    instance.amazonPlayerInteractor = amazonPlayerInteractor;
  }

  public static void injectTelemetryListener(AmazonPlayerActivity instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectOpenUriProvider(AmazonPlayerActivity instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenter(AmazonPlayerActivity instance,
      AmazonPlayerActivityPresenter presenterAmazonPlayer) {
    instance.presenterAmazonPlayer = presenterAmazonPlayer;
  }
}
