/*
 * Fills MeetingListFragment's presenter field for Dagger: injectMembers takes a presenter from the
 * provider and passes it to the static injectPresenter, which assigns the package-visible field
 * directly without reflection.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetingListFragment_MembersInjector implements MembersInjector<MeetingListFragment> {

  private final Provider<MeetingListPresenter> presenterProvider;
  public MeetingListFragment_MembersInjector(Provider<MeetingListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MeetingListFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  
  public static void injectPresenter(MeetingListFragment instance, MeetingListPresenter presenter) {
    instance.presenter =  presenter;
  }
}
