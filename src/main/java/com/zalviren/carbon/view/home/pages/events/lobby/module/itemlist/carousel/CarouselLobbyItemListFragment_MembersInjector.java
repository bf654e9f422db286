/*
 * Sets the presenterLobbyItemList field on a CarouselLobbyItemListFragment from outside the
 * fragment. injectMembers throws UnsupportedOperationException, so the static method is the only
 * way to inject.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel;

import dagger.MembersInjector;

public final class CarouselLobbyItemListFragment_MembersInjector implements MembersInjector<CarouselLobbyItemListFragment> {
  @Override
  public void injectMembers(CarouselLobbyItemListFragment instance) {
    // Injection goes through the static injector below.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(CarouselLobbyItemListFragment instance,
      CarouselLobbyItemListPresenter presenter) {
    instance.presenterLobbyItemList = presenter;
  }
}
