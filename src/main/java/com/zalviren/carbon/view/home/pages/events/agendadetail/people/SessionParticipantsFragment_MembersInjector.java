/*
 * Supplies a SessionParticipantsFragment with its SessionParticipantsPresenter, fetched from the
 * Provider on every injectMembers call. The presenter lands in the field
 * paginatedAttendeesPresenter, so code reading that field on the fragment gets this presenter.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionParticipantsFragment_MembersInjector implements MembersInjector<SessionParticipantsFragment> {
  private final Provider<SessionParticipantsPresenter> presenterProvider;

  public SessionParticipantsFragment_MembersInjector(
      Provider<SessionParticipantsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SessionParticipantsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SessionParticipantsFragment instance,
      SessionParticipantsPresenter presenter) {
    instance.paginatedAttendeesPresenter = presenter;
  }
}
