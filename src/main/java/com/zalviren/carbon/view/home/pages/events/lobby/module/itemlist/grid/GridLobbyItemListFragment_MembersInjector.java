/*
 * Sets the presenterLobbyItemList field on a GridLobbyItemListFragment from outside the fragment.
 * The interface method throws UnsupportedOperationException, so only the static method performs
 * the injection.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid;

import dagger.MembersInjector;

public final class GridLobbyItemListFragment_MembersInjector implements MembersInjector<GridLobbyItemListFragment> {
  @Override
  public void injectMembers(GridLobbyItemListFragment instance) {
    // Injection goes through the static injector below.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(GridLobbyItemListFragment instance,
      GridLobbyItemListPresenter presenter) {
    instance.presenterLobbyItemList = presenter;
  }
}
