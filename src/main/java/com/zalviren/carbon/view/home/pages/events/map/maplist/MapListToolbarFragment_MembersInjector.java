/*
 * Sets a MapListToolbarFragment's mapsPresenter field from a Dagger provider on each injectMembers
 * call.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapListToolbarFragment_MembersInjector implements MembersInjector<MapListToolbarFragment> {
  private final Provider<MapListToolbarPresenter> presenterProvider;

  public MapListToolbarFragment_MembersInjector(Provider<MapListToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MapListToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MapListToolbarFragment instance, MapListToolbarPresenter presenter) {
    // This is a direct field write, so mapsPresenter must be visible from this package and not
    // private.
    instance.mapsPresenter = presenter;
  }
}
