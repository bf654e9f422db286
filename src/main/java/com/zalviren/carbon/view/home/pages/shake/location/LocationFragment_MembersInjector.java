/*
 * Sets a location fragment's presenter field from its provider, calling get() afresh each time
 * injectMembers runs; the static setter assigns the field directly when a presenter is already at
 * hand.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  private final Provider<LocationPresenter> presenterLocationProvider;

  public LocationFragment_MembersInjector(Provider<LocationPresenter> presenterLocationProvider) {
    this.presenterLocationProvider = presenterLocationProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(LocationFragment instance) {
    injectPresenterLocation(instance, presenterLocationProvider.get());
  }

  public static void injectPresenterLocation(LocationFragment instance,
      LocationPresenter presenterLocation) {
    instance.presenterLocation = presenterLocation;
  }
}
