package com.zalviren.carbon.view.home.pages.events.map.maplist;

import dagger.MembersInjector;

public final class MapListFragment_MembersInjector implements MembersInjector<MapListFragment> {
  /**
   * Plain field write with no null check; presenter must not be private.
   */
  public static void injectPresenter(MapListFragment instance, MapListPresenter presenter) {
    instance.mapListPresenter = presenter;
  }
}
