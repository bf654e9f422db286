package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import dagger.MembersInjector;

public final class MeetingListFragment_MembersInjector implements MembersInjector<MeetingListFragment> {
  
  /**
   * Writes the field directly, so presenter must not become private.
   */
  public static void injectPresenter(MeetingListFragment instance, MeetingListPresenter presenter) {
    instance.presenter =  presenter;
  }
}
