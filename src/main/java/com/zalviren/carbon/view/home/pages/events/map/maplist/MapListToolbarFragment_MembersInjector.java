package com.zalviren.carbon.view.home.pages.events.map.maplist;

import dagger.MembersInjector;

public final class MapListToolbarFragment_MembersInjector implements MembersInjector<MapListToolbarFragment> {
  /**
   * Writes the field directly, so presenter must not be private.
   */
  public static void injectPresenter(MapListToolbarFragment instance, MapListToolbarPresenter presenter) {
    instance.mapsPresenter = presenter;
  }
}
