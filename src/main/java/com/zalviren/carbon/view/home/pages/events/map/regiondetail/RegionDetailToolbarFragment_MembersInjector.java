/*
 * Injects a RegionDetailToolbarPresenter from a Dagger provider into the fragment's
 * presenterMapList field. injectMembers fetches from the provider on every call. The static setter
 * lets other injection code assign that field directly, so it must not be private.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegionDetailToolbarFragment_MembersInjector implements MembersInjector<RegionDetailToolbarFragment> {
  private final Provider<RegionDetailToolbarPresenter> presenterProvider;

  public RegionDetailToolbarFragment_MembersInjector(Provider<RegionDetailToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RegionDetailToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RegionDetailToolbarFragment instance, RegionDetailToolbarPresenter presenter) {
    instance.presenterMapList = presenter;
  }
}
