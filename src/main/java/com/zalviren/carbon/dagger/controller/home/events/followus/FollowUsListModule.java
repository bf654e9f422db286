/*
 * Binds the follow-us list presenter, built anew per request from the EventInteractor the parent
 * graph supplies.
 */
package com.zalviren.carbon.dagger.controller.home.events.followus;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListPresenter;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens FollowUsListSubComponent injects; each call builds a new one.
 */
@Module
public class FollowUsListModule {

    /**
     * No scope annotation, so repeated injection yields distinct presenters sharing only whatever
     * scoping EventInteractor has upstream.
     */
    @Provides
    public FollowUsListPresenter provideFollowUsListPresenter(EventInteractor eventInteractor) {
        return new FollowUsListPresenterImpl(eventInteractor);
    }
}
