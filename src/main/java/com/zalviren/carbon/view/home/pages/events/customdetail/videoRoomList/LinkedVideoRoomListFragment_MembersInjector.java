/*
 * Sets a LinkedVideoRoomListFragment's presenter and telemetry fields from two Providers.
 * injectMembers fetches the presenter first, then telemetry, and hands each to its static setter.
 * Either setter can also be called alone.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LinkedVideoRoomListFragment_MembersInjector
        implements MembersInjector<LinkedVideoRoomListFragment> {
    private final Provider<LinkedVideoRoomListPresenter> linkedVideoRoomListPresenterProvider;
    private final Provider<CarbonTelemetryListener> telemetryProvider;

    public LinkedVideoRoomListFragment_MembersInjector(
            Provider<LinkedVideoRoomListPresenter> linkedVideoRoomListPresenterProvider,
            Provider<CarbonTelemetryListener> telemetryProvider) {
        this.linkedVideoRoomListPresenterProvider = linkedVideoRoomListPresenterProvider;
        this.telemetryProvider = telemetryProvider;
    }

    @Override
    public void injectMembers(LinkedVideoRoomListFragment instance) {
        // If this get() throws, telemetry is never fetched or set.
        injectLinkedVideoRoomListPresenter(
                instance, linkedVideoRoomListPresenterProvider.get());
        injectTelemetry(instance, telemetryProvider.get());
    }

    public static void injectLinkedVideoRoomListPresenter(
            LinkedVideoRoomListFragment instance,
            LinkedVideoRoomListPresenter linkedVideoRoomListPresenter) {
        // A plain field write from another class, so the fragment's field must be visible to this
        // package.
        instance.linkedVideoRoomListPresenter = linkedVideoRoomListPresenter;
    }

    public static void injectTelemetry(
            LinkedVideoRoomListFragment instance, CarbonTelemetryListener telemetry) {
        instance.telemetry = telemetry;
    }
}
