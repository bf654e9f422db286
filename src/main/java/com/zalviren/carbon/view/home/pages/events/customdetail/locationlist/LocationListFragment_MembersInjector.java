/*
 * Sets a LocationListFragment's presenter field from a Provider. Each injectMembers call fetches
 * one value and passes it to the static setter, which can also be used on its own.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LocationListFragment_MembersInjector implements MembersInjector<LocationListFragment> {
    private final Provider<LocationListPresenter> presenterLocationListProvider;

    public LocationListFragment_MembersInjector(
            Provider<LocationListPresenter> presenterLocationListProvider) {
        this.presenterLocationListProvider = presenterLocationListProvider;
    }

    @Override
    public void injectMembers(LocationListFragment instance) {
        injectPresenterLocationList(instance, presenterLocationListProvider.get());
    }

    public static void injectPresenterLocationList(
            LocationListFragment instance, LocationListPresenter presenterLocationList) {
        // This is a direct write from another class, so the fragment's field must be at least
        // package-visible.
        instance.presenterLocationList = presenterLocationList;
    }
}
