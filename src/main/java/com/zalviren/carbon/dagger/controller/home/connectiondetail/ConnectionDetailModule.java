/*
 * Supplies the presenters behind a connection's detail view: the detail itself, shared events,
 * profile accounts, and meeting list and detail. Each provider asks for only the interactors its
 * implementation's constructor takes, and all of these come from the parent graphs. None is
 * scoped, so every injection builds a new presenter. The meeting list presenter is the only one
 * built without arguments.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens ConnectionDetailSubComponent injects; each call builds a new one.
 */
@Module
public class ConnectionDetailModule {

    @Provides
    public MeetingDetailPresenter provideMeetingDetailPresenter(MeetingInteractor meetingInteractor) {
        // Depends only on the meeting interactor.
        return new MeetingDetailPresenterImpl(meetingInteractor);
    }

    @Provides
    public ConnectionDetailPresenter provideConnectionDetailPresenter(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
        // Combines the connection and event interactors, in the order
        // ConnectionDetailPresenterImpl's constructor expects.
        return new ConnectionDetailPresenterImpl(connectionInteractor, eventInteractor);
    }

    @Provides
    public TogetherEventListPresenter provideTogetherEventListPresenter(EventInteractor eventInteractor) {
        // Needs just the event interactor.
        return new TogetherEventListPresenterImpl(eventInteractor);
    }

    @Provides
    public ProfileAccountListPresenter provideProfileAccountListPresenter(AccountInteractor accountInteractor) {
        // The only provider in this module that asks for the account interactor. That binding must
        // therefore exist in a parent graph, or Dagger fails the build.
        return new ProfileAccountListPresenterImpl(accountInteractor);
    }

    @Provides
    public MeetingListPresenter provideMeetingListPresenter() {
        // No dependencies are passed, so this presenter works without any interactor from the
        // graph.
        return new MeetingListPresenterImpl();
    }
}
