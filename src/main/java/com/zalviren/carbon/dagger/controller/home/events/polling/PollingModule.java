/*
 * Binds the polling list presenter, built anew per request from the EventInteractor bound in an
 * enclosing graph.
 */
package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenter;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens PollingSubComponent injects; each call builds a new one.
 */
@Module
public class PollingModule {

    /**
     * No scope annotation, so each PollingListFragment injection receives a separate presenter.
     */
    @Provides
    public PollingListFragmentPresenter providePollingListFragmentPresenter(EventInteractor eventInteractor) {
        return new PollingListFragmentPresenterImpl(eventInteractor);
    }
}
