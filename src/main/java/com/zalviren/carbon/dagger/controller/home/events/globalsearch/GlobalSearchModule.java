/*
 * Binds the global-search toolbar presenter. It gathers event, session and connection interactors
 * plus a telemetry listener from the enclosing graph and builds a new presenter on each request.
 */
package com.zalviren.carbon.dagger.controller.home.events.globalsearch;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens GlobalSearchSubComponent injects; each call builds a new one.
 */
@Module
public class GlobalSearchModule {

    /**
     * All four parameters are resolved from ancestor components, since this module binds none of
     * them. A missing binding for any one of them stops the Dagger build.
     */
    @Provides
    public GlobalSearchToolbarPresenter provideGlobalSearchToolbarPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, ConnectionInteractor connectionInteractor, CarbonTelemetryListener telemetryListener) {
        // Arguments are passed positionally, so their order here must match the
        // GlobalSearchToolbarPresenterImpl constructor.
        return new GlobalSearchToolbarPresenterImpl(eventInteractor, sessionInteractor, connectionInteractor, telemetryListener);
    }
}
