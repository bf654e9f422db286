/*
 * Fills an ItemListFragment's presenter, URI-opening and telemetry fields from three Providers.
 * injectMembers takes one value from each Provider in that order and passes it to a static setter.
 * The setters can also be called on their own to set a single field.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ItemListFragment_MembersInjector implements MembersInjector<ItemListFragment> {
    /**
     * The Providers are kept rather than their values, so each injectMembers call asks every
     * Provider again through get().
     */
    private final Provider<ItemListPresenter> presenterItemListProvider;
    private final Provider<OpenUriProvider> openUriProvider;
    private final Provider<CarbonTelemetryListener> telemetryProvider;

    public ItemListFragment_MembersInjector(
            Provider<ItemListPresenter> presenterItemListProvider,
            Provider<OpenUriProvider> openUriProvider,
            Provider<CarbonTelemetryListener> telemetryProvider) {
        this.presenterItemListProvider = presenterItemListProvider;
        this.openUriProvider = openUriProvider;
        this.telemetryProvider = telemetryProvider;
    }

    @Override
    public void injectMembers(ItemListFragment instance) {
        injectPresenterItemList(instance, presenterItemListProvider.get());
        injectOpenUriProvider(instance, openUriProvider.get());
        // Telemetry is set last, so an exception from an earlier get() leaves the later fields
        // unset.
        injectTelemetry(instance, telemetryProvider.get());
    }

    public static void injectPresenterItemList(
            ItemListFragment instance, ItemListPresenter presenterItemList) {
        // The field is written from this class, so on the fragment it must be visible to this
        // package and cannot be private.
        instance.presenterItemList = presenterItemList;
    }

    public static void injectOpenUriProvider(
            ItemListFragment instance, OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

    public static void injectTelemetry(ItemListFragment instance, CarbonTelemetryListener telemetry) {
        instance.telemetry = telemetry;
    }
}
