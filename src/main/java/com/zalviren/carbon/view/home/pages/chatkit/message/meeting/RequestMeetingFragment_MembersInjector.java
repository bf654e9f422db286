/*
 * Supplies RequestMeetingFragment with its presenter through Dagger's MembersInjector contract:
 * injectMembers asks the provider once per call, and the static injectPresenter only assigns the
 * fragment's field.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestMeetingFragment_MembersInjector implements MembersInjector<RequestMeetingFragment> {
  private final Provider<RequestMeetingPresenter> presenterProvider;

  public RequestMeetingFragment_MembersInjector(Provider<RequestMeetingPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RequestMeetingFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RequestMeetingFragment instance,
      RequestMeetingPresenter presenter) {
    instance.presenterRequestMeeting = presenter;
  }
}
