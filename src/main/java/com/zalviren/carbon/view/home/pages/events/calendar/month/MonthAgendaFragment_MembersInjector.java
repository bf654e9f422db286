/*
 * Injects a MonthAgendaFragment's presenter and telemetry listener from Dagger providers.
 * injectMembers asks the presenter provider first and the telemetry provider second, and each
 * provider is queried once per fragment injected. The static methods each do one field assignment,
 * for callers that already have the value.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthAgendaFragment_MembersInjector implements MembersInjector<MonthAgendaFragment> {
  private final Provider<MonthAgendaFragmentPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public MonthAgendaFragment_MembersInjector(Provider<MonthAgendaFragmentPresenter> presenterProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(MonthAgendaFragment instance) {
    MonthAgendaFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    MonthAgendaFragment_MembersInjector.injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(MonthAgendaFragment instance,
      MonthAgendaFragmentPresenter presenterMonthAgenda) {
    // Both fields are written directly, so neither can be private in the fragment.
    instance.presenterMonthAgenda = presenterMonthAgenda;
  }

  public static void injectTelemetryListener(MonthAgendaFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
