/*
 * Binds the attendee-list presenter for Dagger. It takes three interactors from the enclosing
 * graph and builds a new presenter on every request.
 */
package com.zalviren.carbon.dagger.controller.home.events.attendeelist;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AttendeeListSubComponent injects; each call builds a new one.
 */
@Module
public class AttendeeListModule {

    /**
     * None of the three interactors is bound in this module. Each must come from an ancestor
     * component, or graph validation fails at compile time.
     */
    @Provides
    public AttendeeListPresenter provideAttendeeListPresenter(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        // AgendaDetailModule builds its participants presenter from the same three interactor
        // types in the same order.
        return new AttendeeListPresenterImpl(eventInteractor, attendeeInteractor, connectionInteractor);
    }
}
