package com.zalviren.carbon.view.home.pages.events.landing;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

/**
 * Each method sets one fragment field directly, with no checks. Call order does not matter, and a
 * later call overwrites an earlier value.
 */
public final class EventLandingFragment_MembersInjector implements MembersInjector<EventLandingFragment> {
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
