/*
 * Supplies the main connections presenter and the request list presenter to the child graph built
 * from this module. Both share the connection and event interactors. Only the main presenter also
 * needs the meeting interactor. Providers are unscoped, so each injection yields a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenter;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListPresenter;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens ConnectionsSubComponent injects; each call builds a new one.
 */
@Module
public class ConnectionsModule {

    @Provides
    public RequestListPresenter provideRequestListPresenter(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
        // Takes the connection and event interactors, in the constructor order of
        // RequestListPresenterImpl.
        return new RequestListPresenterImpl(connectionInteractor, eventInteractor);
    }

    @Provides
    public ConnectionsPresenter provideConnectionsPresenter(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor, MeetingInteractor meetingInteractor) {
        // Adds the meeting interactor to the two that the request list presenter uses. Every
        // injected field of this type gets a separate instance.
        return new ConnectionsPresenterImpl(connectionInteractor, eventInteractor, meetingInteractor);
    }
}
