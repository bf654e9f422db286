/*
 * Supplies the event landing screens with presenters. Each method pulls EventInteractor,
 * OpenUriProvider or the telemetry listener from the enclosing graph and returns a new
 * implementation per request. Because nothing is scoped, the landing, banner, what's-up,
 * live-stream toolbar and components presenters never share state through this module.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.banner.BannerPresenter;
import com.zalviren.carbon.view.home.pages.events.banner.BannerPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenter;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpPresenter;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens EventLandingSubComponent injects; each call builds a new one.
 */
@Module
public class EventLandingModule {

    /**
     * The landing presenter is one of two bindings here that receive the telemetry listener; the
     * live-stream toolbar presenter is the other.
     */
    @Provides
    public EventLandingPresenter provideEventLandingPresenter(EventInteractor eventInteractor, CarbonTelemetryListener telemetryListener) {
        return new EventLandingPresenterImpl(eventInteractor, telemetryListener);
    }

    @Provides
    public BannerPresenter provideBannerPresenter(EventInteractor eventInteractor) {
        return new BannerPresenterImpl(eventInteractor);
    }

    /**
     * Built from EventInteractor alone, the same dependency as the banner and components
     * presenters.
     */
    @Provides
    public WhatsUpPresenter provideWhatsUpPresenter(EventInteractor eventInteractor) {
        return new WhatsUpPresenterImpl(eventInteractor);
    }

    /**
     * This is the only binding in this module that does not take EventInteractor. Instead it
     * relies on OpenUriProvider and the telemetry listener being bound upstream.
     */
    @Provides
    public LiveStreamDetailToolbarPresenter provideLiveStreamDetailToolbarPresenter(OpenUriProvider openUriProvider, CarbonTelemetryListener telemetryListener) {
        return new LiveStreamDetailToolbarPresenterImpl(openUriProvider, telemetryListener);
    }

    /**
     * Each call returns a new ComponentsPresenterImpl, so a fragment re-injected after recreation
     * starts with a fresh presenter.
     */
    @Provides
    public ComponentsPresenter provideComponentsPresenter(EventInteractor eventInteractor) {
        return new ComponentsPresenterImpl(eventInteractor);
    }
}
