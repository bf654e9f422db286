package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown;

import dagger.MembersInjector;

public final class LobbyCountdownFragment_MembersInjector implements MembersInjector<LobbyCountdownFragment> {
  public static void injectPresenter(LobbyCountdownFragment instance,
      LobbyCountdownPresenter presenter) {
    // Writes lobbyCountdownPresenter, although the method is named injectPresenter.
    instance.lobbyCountdownPresenter = presenter;
  }
}
