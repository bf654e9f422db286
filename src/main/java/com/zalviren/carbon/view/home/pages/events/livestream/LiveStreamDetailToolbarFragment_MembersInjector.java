package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

/**
 * The field names differ from the parameters: the presenter goes into presenterLiveStreamDetail
 * and the telemetry listener into telemetry. All three fields must be non-private.
 */
public final class LiveStreamDetailToolbarFragment_MembersInjector implements MembersInjector<LiveStreamDetailToolbarFragment> {

    public static void injectPresenter(LiveStreamDetailToolbarFragment instance,
            LiveStreamDetailToolbarPresenter presenter) {
        instance.presenterLiveStreamDetail = presenter;
    }

    public static void injectOpenUriProvider(LiveStreamDetailToolbarFragment instance,
            OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

    public static void injectTelemetryListener(LiveStreamDetailToolbarFragment instance,
            CarbonTelemetryListener telemetryListener) {
        instance.telemetry = telemetryListener;
    }
}
