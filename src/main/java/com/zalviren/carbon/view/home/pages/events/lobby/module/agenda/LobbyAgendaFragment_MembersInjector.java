/*
 * Fills a LobbyAgendaFragment's presenter and telemetry fields from two providers. injectMembers
 * asks each provider for one value per call, presenter first and telemetry second, and hands them
 * to the static setters. Those setters write the fields presenterLobbyAgenda and telemetry
 * directly, so both fields must be visible within this package.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LobbyAgendaFragment_MembersInjector implements MembersInjector<LobbyAgendaFragment> {
  private final Provider<LobbyAgendaPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public LobbyAgendaFragment_MembersInjector(Provider<LobbyAgendaPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(LobbyAgendaFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static void injectPresenter(LobbyAgendaFragment instance,
      LobbyAgendaPresenter presenter) {
    instance.presenterLobbyAgenda = presenter;
  }

  /**
   * Static, so a caller can set just this field without building an injector. It writes whatever
   * listener it is given with no null check.
   */
  public static void injectTelemetryListener(LobbyAgendaFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
