/*
 * Hands an agenda state fragment its presenter and telemetry listener: injectMembers pulls one
 * instance from each Provider and assigns it through the static setters, presenter first. The
 * static setters can also be called on their own to set a single field.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.state;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgendaStateFragment_MembersInjector implements MembersInjector<AgendaStateFragment> {
  private final Provider<AgendaStateFragmentPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public AgendaStateFragment_MembersInjector(Provider<AgendaStateFragmentPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(AgendaStateFragment instance) {
    // Each injectMembers call invokes get() again, so whether the fragment receives a new
    // presenter or a shared one depends on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(AgendaStateFragment instance,
      AgendaStateFragmentPresenter presenter) {
    // The presenter goes into presenterAgendaState, so renaming that field means changing this setter too.
    instance.presenterAgendaState = presenter;
  }

  public static void injectTelemetryListener(AgendaStateFragment instance,
      CarbonTelemetryListener telemetryListener) {
    // The listener is assigned directly, so telemetryListener must not be private in
    // AgendaStateFragment.
    instance.telemetryListener = telemetryListener;
  }
}
