/*
 * Dagger members injector for OneOnOneVideoChatFragment that copies a presenter from its Provider
 * into presenterOneOnOneVideoChat. Whether that is a new or shared instance depends on how the
 * provider is bound.
 */
package com.zalviren.carbon.view.videochat.oneonone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneOnOneVideoChatFragment_MembersInjector implements MembersInjector<OneOnOneVideoChatFragment> {

  private final Provider<OneOnOneVideoChatPresenter> presenterProvider;
  public OneOnOneVideoChatFragment_MembersInjector(Provider<OneOnOneVideoChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OneOnOneVideoChatFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static, so a presenter can also be set directly without a Provider.
   */
  public static void injectPresenter(OneOnOneVideoChatFragment instance,
      OneOnOneVideoChatPresenter presenter) {
    instance.presenterOneOnOneVideoChat = presenter;
  }
}
