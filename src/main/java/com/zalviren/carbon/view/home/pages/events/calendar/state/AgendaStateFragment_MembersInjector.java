package com.zalviren.carbon.view.home.pages.events.calendar.state;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

public final class AgendaStateFragment_MembersInjector implements MembersInjector<AgendaStateFragment> {
  public static void injectPresenter(AgendaStateFragment instance,
      AgendaStateFragmentPresenter presenter) {
    // The presenter goes into presenterAgendaState, so renaming that field means changing this setter too.
    instance.presenterAgendaState = presenter;
  }

  public static void injectTelemetryListener(AgendaStateFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetryListener = telemetryListener;
  }
}
