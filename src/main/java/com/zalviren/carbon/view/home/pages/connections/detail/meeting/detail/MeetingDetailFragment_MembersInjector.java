/*
 * Dagger members injector for MeetingDetailFragment. Each injectMembers call takes a presenter
 * from the provider and writes it into the fragment through the static injectPresenter.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetingDetailFragment_MembersInjector implements MembersInjector<MeetingDetailFragment> {
  private final Provider<MeetingDetailPresenter> presenterProvider;

  public MeetingDetailFragment_MembersInjector(Provider<MeetingDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MeetingDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MeetingDetailFragment instance, MeetingDetailPresenter presenter) {
    // Assigns the field directly, which works because the field is protected and both classes
    // share a package.
    instance.presenter = presenter;
  }
}
