/*
 * Fills a PropertyListFragment's presenter, URI-opening and telemetry fields from three Providers.
 * injectMembers fetches one value from each Provider, in the order presenter, URI opener,
 * telemetry, and passes it to the matching static setter. Each setter can also be called alone to
 * replace one field.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PropertyListFragment_MembersInjector implements MembersInjector<PropertyListFragment> {
    /**
     * The Providers are stored instead of resolved values, so every injectMembers call asks them
     * again through get().
     */
    private final Provider<PropertyListPresenter> presenterPropertyListProvider;
    private final Provider<OpenUriProvider> openUriProvider;
    private final Provider<CarbonTelemetryListener> telemetryProvider;

    public PropertyListFragment_MembersInjector(
            Provider<PropertyListPresenter> presenterPropertyListProvider,
            Provider<OpenUriProvider> openUriProvider,
            Provider<CarbonTelemetryListener> telemetryProvider) {
        this.presenterPropertyListProvider = presenterPropertyListProvider;
        this.openUriProvider = openUriProvider;
        this.telemetryProvider = telemetryProvider;
    }

    @Override
    public void injectMembers(PropertyListFragment instance) {
        injectPresenterPropertyList(instance, presenterPropertyListProvider.get());
        injectOpenUriProvider(instance, openUriProvider.get());
        // If an earlier get() throws, the exception leaves this call and the fields after it stay
        // unset.
        injectTelemetry(instance, telemetryProvider.get());
    }

    public static void injectPresenterPropertyList(
            PropertyListFragment instance, PropertyListPresenter presenterPropertyList) {
        // The fragment's fields are assigned from this class, so they cannot be private.
        instance.presenterPropertyList = presenterPropertyList;
    }

    public static void injectOpenUriProvider(
            PropertyListFragment instance, OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

    public static void injectTelemetry(PropertyListFragment instance, CarbonTelemetryListener telemetry) {
        instance.telemetry = telemetry;
    }

}
