package com.zalviren.carbon.view.home.pages.events.map.regiondetail;

import dagger.MembersInjector;

public final class RegionDetailToolbarFragment_MembersInjector implements MembersInjector<RegionDetailToolbarFragment> {
  /**
   * Direct field write; a null presenter is stored as is.
   */
  public static void injectPresenter(RegionDetailToolbarFragment instance, RegionDetailToolbarPresenter presenter) {
    instance.presenterMapList = presenter;
  }
}
