package com.zalviren.carbon.view.videochat.oneonone.grid;

import dagger.MembersInjector;

public final class OneOnOneVideoChatGridFragment_MembersInjector implements MembersInjector<OneOnOneVideoChatGridFragment> {
  /**
   * Assigns the field directly, so it must stay visible to this package.
   */
  public static void injectPresenter(OneOnOneVideoChatGridFragment instance,
      OneOnOneVideoChatGridPresenter presenter) {
    instance.presenterOneOnOneVideoChatGrid = presenter;
  }
}
