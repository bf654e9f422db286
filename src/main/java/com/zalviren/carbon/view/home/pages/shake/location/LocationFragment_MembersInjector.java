package com.zalviren.carbon.view.home.pages.shake.location;

import dagger.MembersInjector;

/**
 * Sets LocationFragment's presenter field directly; the field cannot be private.
 */
public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  public static void injectPresenterLocation(LocationFragment instance,
      LocationPresenter presenterLocation) {
    instance.presenterLocation = presenterLocation;
  }
}
