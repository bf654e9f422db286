/*
 * Dagger members injector for OneOnOneVideoChatGridFragment that fills
 * presenterOneOnOneVideoChatGrid with a presenter taken from its Provider. Whether each fragment
 * gets a new or shared presenter depends on the binding behind that provider.
 */
package com.zalviren.carbon.view.videochat.oneonone.grid;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneOnOneVideoChatGridFragment_MembersInjector implements MembersInjector<OneOnOneVideoChatGridFragment> {

  private final Provider<OneOnOneVideoChatGridPresenter> presenterProvider;
  public OneOnOneVideoChatGridFragment_MembersInjector(Provider<OneOnOneVideoChatGridPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OneOnOneVideoChatGridFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static, so callers can set a given presenter without going through a Provider.
   */
  public static void injectPresenter(OneOnOneVideoChatGridFragment instance,
      OneOnOneVideoChatGridPresenter presenter) {
    instance.presenterOneOnOneVideoChatGrid = presenter;
  }
}
