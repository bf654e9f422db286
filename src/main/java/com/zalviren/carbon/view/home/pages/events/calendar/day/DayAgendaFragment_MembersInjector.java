/*
 * Sets a DayAgendaFragment's presenter from a Dagger provider, calling get() once each time a
 * fragment is injected.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DayAgendaFragment_MembersInjector implements MembersInjector<DayAgendaFragment> {
  private final Provider<DayAgendaFragmentPresenter> presenterProvider;

  public DayAgendaFragment_MembersInjector(Provider<DayAgendaFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DayAgendaFragment instance) {
    DayAgendaFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DayAgendaFragment instance,
      DayAgendaFragmentPresenter presenter) {
    // The write is direct, so presenterDayAgenda must not be private.
    instance.presenterDayAgenda = presenter;
  }
}
