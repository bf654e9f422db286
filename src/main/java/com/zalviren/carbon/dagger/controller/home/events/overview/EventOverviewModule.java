/*
 * Binds the event overview presenter, creating a new one from the upstream EventInteractor on
 * every request.
 */
package com.zalviren.carbon.dagger.controller.home.events.overview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewPresenter;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens EventOverviewSubComponent injects; each call builds a new one.
 */
@Module
public class EventOverviewModule {

    /**
     * Unscoped, so re-injecting EventOverviewFragment replaces its presenter with a fresh
     * instance.
     */
    @Provides
    public EventOverviewPresenter provideEventOverviewPresenter(EventInteractor eventInteractor) {
        return new EventOverviewPresenterImpl(eventInteractor);
    }
}
