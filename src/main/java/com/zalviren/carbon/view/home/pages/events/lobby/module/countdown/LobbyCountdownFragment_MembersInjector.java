/*
 * Supplies a LobbyCountdownFragment with its presenter. injectMembers takes one
 * LobbyCountdownPresenter from the provider per call, and the static injectPresenter stores it in
 * the lobbyCountdownPresenter field, which must therefore be visible within this package.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LobbyCountdownFragment_MembersInjector implements MembersInjector<LobbyCountdownFragment> {
  private final Provider<LobbyCountdownPresenter> presenterProvider;

  public LobbyCountdownFragment_MembersInjector(Provider<LobbyCountdownPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LobbyCountdownFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LobbyCountdownFragment instance,
      LobbyCountdownPresenter presenter) {
    instance.lobbyCountdownPresenter = presenter;
  }
}
