package com.zalviren.carbon.view.videochat.oneonone;

import dagger.MembersInjector;

public final class OneOnOneVideoChatFragment_MembersInjector implements MembersInjector<OneOnOneVideoChatFragment> {
  /**
   * Writes the presenter field directly, so that field can't be private.
   */
  public static void injectPresenter(OneOnOneVideoChatFragment instance,
      OneOnOneVideoChatPresenter presenter) {
    instance.presenterOneOnOneVideoChat = presenter;
  }
}
