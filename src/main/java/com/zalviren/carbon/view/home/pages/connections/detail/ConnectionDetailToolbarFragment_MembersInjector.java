/*
 * Fills ConnectionDetailToolbarFragment's two injected fields. injectMembers takes one instance
 * from each provider and assigns the presenter first, then the telemetry listener. The static
 * helpers write the protected fields directly, which they can do because this class is in the same
 * package.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionDetailToolbarFragment_MembersInjector implements
        MembersInjector<ConnectionDetailToolbarFragment> {
    private final Provider<ConnectionDetailPresenter> presenterProvider;
    private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

    public ConnectionDetailToolbarFragment_MembersInjector(
            Provider<ConnectionDetailPresenter> presenterProvider,
            Provider<CarbonTelemetryListener> telemetryListenerProvider) {
        this.presenterProvider = presenterProvider;
        this.telemetryListenerProvider = telemetryListenerProvider;
    }

    /**
     * get is called on each provider at every injection, so the providers' scoping decides whether
     * fragments share an instance.
     */
    @Override
    public void injectMembers(ConnectionDetailToolbarFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectTelemetryListener(instance, telemetryListenerProvider.get());
    }

    public static void injectPresenter(ConnectionDetailToolbarFragment instance,
                                       ConnectionDetailPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectTelemetryListener(ConnectionDetailToolbarFragment instance,
                                               CarbonTelemetryListener telemetryListener) {
        instance.telemetryListener = telemetryListener;
    }
}
