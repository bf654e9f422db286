/*
 * Fills two fields of an AgendaDetailToolbarFragment, its presenter and its telemetry listener,
 * each from its own Provider. injectMembers calls get on both providers every time it runs,
 * presenter first, so each injection receives whatever instances the providers hand out at that
 * moment.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgendaDetailToolbarFragment_MembersInjector implements MembersInjector<AgendaDetailToolbarFragment> {
  private final Provider<AgendaDetailToolbarPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public AgendaDetailToolbarFragment_MembersInjector(
      Provider<AgendaDetailToolbarPresenter> presenterProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(AgendaDetailToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  /**
   * Each static injector writes one field and can be used alone, for example to give the fragment
   * a particular presenter without going through a Provider.
   */
  public static void injectPresenter(AgendaDetailToolbarFragment instance,
      AgendaDetailToolbarPresenter presenter) {
    instance.presenterAgendaDetail = presenter;
  }

  public static void injectTelemetryListener(AgendaDetailToolbarFragment instance,
      CarbonTelemetryListener telemetryListener) {
    instance.telemetry = telemetryListener;
  }
}
