/*
 * Injects a LobbyToolbarPresenter into a LobbyToolbarFragment by writing its presenterLobby field.
 * injectMembers takes one instance from the provider on each call and passes it to the static
 * injectPresenter, which can also be called on its own.
 */
package com.zalviren.carbon.view.home.pages.events.lobby;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LobbyToolbarFragment_MembersInjector implements MembersInjector<LobbyToolbarFragment> {
  private final Provider<LobbyToolbarPresenter> presenterProvider;

  public LobbyToolbarFragment_MembersInjector(Provider<LobbyToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LobbyToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LobbyToolbarFragment instance,
      LobbyToolbarPresenter presenter) {
    instance.presenterLobby = presenter;
  }
}
