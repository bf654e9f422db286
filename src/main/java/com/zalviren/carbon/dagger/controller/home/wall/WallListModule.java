/*
 * Dagger module with one unscoped provider for the wall list presenter, built from the event,
 * wall, connection and attendee interactors supplied by the parent graph. Each
 * WallListSubComponent injection gets its own presenter.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens WallListSubComponent injects; each call builds a new one.
 */
@Module
public class WallListModule {

    @Provides
    public WallListPresenter provideWallListPresenter(EventInteractor eventInteractor, WallInteractor wallInteractor, ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        // WallPostDetailModule builds its detail presenter from the same four interactors in the
        // same order.
        return new WallListPresenterImpl(eventInteractor, wallInteractor, connectionInteractor, attendeeInteractor);
    }
}
