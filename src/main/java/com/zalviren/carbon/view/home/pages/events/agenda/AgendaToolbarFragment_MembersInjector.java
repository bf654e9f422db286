/*
 * Sets the presenter field of an AgendaToolbarFragment: injectMembers asks the Provider for a
 * presenter on each call and passes it to the static injectPresenter, which can also be called on
 * its own with a presenter already in hand.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgendaToolbarFragment_MembersInjector implements MembersInjector<AgendaToolbarFragment> {
  private final Provider<AgendaToolbarPresenter> presenterProvider;

  public AgendaToolbarFragment_MembersInjector(Provider<AgendaToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AgendaToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AgendaToolbarFragment instance,
      AgendaToolbarPresenter presenter) {
    instance.presenterAgendaToolbar = presenter;
  }
}
