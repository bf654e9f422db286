package com.zalviren.carbon.view.amazon;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

/**
 * Dagger writes each dependency straight into the activity's field, so those fields cannot be
 * private. Each setter stores what it receives, null included, with no check.
 */
public final class AmazonPlayerActivity_MembersInjector implements MembersInjector<AmazonPlayerActivity> {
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
