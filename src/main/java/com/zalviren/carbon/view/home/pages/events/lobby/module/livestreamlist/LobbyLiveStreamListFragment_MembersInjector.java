/*
 * Sets the presenterLiveStreamList field on a LobbyLiveStreamListFragment from outside the
 * fragment. Calling injectMembers throws UnsupportedOperationException, so the injection goes only
 * through the static method.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist;

import dagger.MembersInjector;

public final class LobbyLiveStreamListFragment_MembersInjector implements MembersInjector<LobbyLiveStreamListFragment> {
  @Override
  public void injectMembers(LobbyLiveStreamListFragment instance) {
    // Injection goes through the static injector below.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(LobbyLiveStreamListFragment instance,
      LobbyLiveStreamListPresenter presenter) {
    instance.presenterLiveStreamList = presenter;
  }
}
