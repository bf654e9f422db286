/*
 * Collects the static setters that a Dagger component uses to place the settings presenter, a URI
 * opener, a review manager and a telemetry listener into SettingsFragment fields. Each setter
 * assigns exactly one field and can be called in any order.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  @Override
  public void injectMembers(SettingsFragment instance) {
  }

  public static void injectOpenUriProvider(final SettingsFragment settingsFragment, final OpenUriProvider openUriProvider) {
    settingsFragment.openUriProvider = openUriProvider;
  }

  public static void injectPresenterSettings(final SettingsFragment settingsFragment, final SettingsPresenter presenter) {
    settingsFragment.presenterSettings = presenter;
  }

  /**
   * Writes the presenter field, which is separate from presenterSettings, the field that
   * injectPresenterSettings writes, even though both setters take a SettingsPresenter. The two
   * fields can therefore hold different instances.
   */
  public static void injectPresenter(final SettingsFragment settingsFragment, final SettingsPresenter presenter) {
    settingsFragment.presenter = presenter;
  }

  public static void injectReviewManager(final SettingsFragment settingsFragment, final CarbonReviewManager reviewManager) {
    settingsFragment.reviewManager = reviewManager;
  }

  public static void injectTelemetryListener(final SettingsFragment settingsFragment, final CarbonTelemetryListener telemetryListener) {
    settingsFragment.telemetryListener = telemetryListener;
  }
}
