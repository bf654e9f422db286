/*
 * Fills a ProfileDialogFragment's presenter and telemetry listener from Dagger providers.
 * injectMembers takes one value from each provider and writes it through a static setter,
 * presenter first.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileDialogFragment_MembersInjector implements MembersInjector<ProfileDialogFragment> {
  private final Provider<ProfileDialogPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  /**
   * Only stores the providers; values are requested each time injectMembers runs.
   */
  public ProfileDialogFragment_MembersInjector(Provider<ProfileDialogPresenter> presenterProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(ProfileDialogFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  /**
   * Static setters write the fragment's protected fields directly, so this class must live in the
   * fragment's package. They can also set one field without using the providers.
   */
  public static void injectPresenter(ProfileDialogFragment instance,
      ProfileDialogPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetryListener(ProfileDialogFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
