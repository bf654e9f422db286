/*
 * Sets a LobbyImageFragment's imagePresenter field from outside the fragment. The interface method
 * always throws UnsupportedOperationException, so only the static method can do the injection.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.image;

import dagger.MembersInjector;

public final class LobbyImageFragment_MembersInjector implements MembersInjector<LobbyImageFragment> {
  @Override
  public void injectMembers(LobbyImageFragment instance) {
    // Injection goes through the static injector below.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(LobbyImageFragment instance,
      LobbyImagePresenter presenter) {
    instance.imagePresenter = presenter;
  }
}
