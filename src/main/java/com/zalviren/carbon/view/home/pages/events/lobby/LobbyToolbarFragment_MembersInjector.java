package com.zalviren.carbon.view.home.pages.events.lobby;

import dagger.MembersInjector;

public final class LobbyToolbarFragment_MembersInjector implements MembersInjector<LobbyToolbarFragment> {
  public static void injectPresenter(LobbyToolbarFragment instance,
      LobbyToolbarPresenter presenter) {
    // Writes the field directly, so presenter must not be private in LobbyToolbarFragment.
    instance.presenterLobby = presenter;
  }
}
