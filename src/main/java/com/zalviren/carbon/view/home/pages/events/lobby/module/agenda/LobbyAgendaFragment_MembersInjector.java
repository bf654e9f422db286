package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

public final class LobbyAgendaFragment_MembersInjector implements MembersInjector<LobbyAgendaFragment> {
  public static void injectPresenter(LobbyAgendaFragment instance,
      LobbyAgendaPresenter presenter) {
    instance.presenterLobbyAgenda = presenter;
  }

  public static void injectTelemetryListener(LobbyAgendaFragment instance,
      CarbonTelemetryListener telemetryListener) {
    // The field written is telemetry, not telemetryListener; it must not be private.
    instance.telemetry = telemetryListener;
  }
}
