/*
 * Sets a MapListFragment's mapListPresenter from a Dagger provider and takes a new value from the
 * provider each time injectMembers runs. The field is written directly, so it must not be private.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapListFragment_MembersInjector implements MembersInjector<MapListFragment> {
  private final Provider<MapListPresenter> presenterProvider;

  public MapListFragment_MembersInjector(Provider<MapListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MapListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MapListFragment instance, MapListPresenter presenter) {
    instance.mapListPresenter = presenter;
  }
}
