/*
 * Binds the announcement-list presenter for Dagger, building a new one on every request from the
 * EventInteractor the enclosing graph supplies.
 */
package com.zalviren.carbon.dagger.controller.home.events.announcement;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenter;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AnnouncementListSubComponent injects; each call builds a new one.
 */
@Module
public class AnnouncementListModule {

    /**
     * Unscoped, so each injected fragment gets its own presenter; the EventInteractor parameter
     * must be bound upstream.
     */
    @Provides
    public AnnouncementListPresenter provideAnnouncementListPresenter(EventInteractor eventInteractor) {
        return new AnnouncementListPresenterImpl(eventInteractor);
    }
}
