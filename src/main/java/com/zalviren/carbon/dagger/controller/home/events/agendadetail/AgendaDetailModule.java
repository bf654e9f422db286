/*
 * Supplies Dagger with the presenters for the agenda-detail screens: each @Provides method takes
 * what it needs as parameters, which Dagger resolves from the graph the module is installed in,
 * and passes them straight into a new presenter implementation. None of the methods is scoped, so
 * every injection site gets its own new instance and no presenter is shared between fragments.
 * Four bindings here (linked video rooms, items, properties, locations) repeat, with identical
 * bodies, bindings in CustomItemDetailModule.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AgendaDetailSubComponent injects; each call builds a new one.
 */
@Module
public class AgendaDetailModule {

    /**
     * VideoChatInteractor is not bound in this module, so the component that installs it, or one
     * of that component's ancestors, must bind it or Dagger fails at compile time.
     */
    @Provides
    public LinkedVideoRoomListPresenter provideLinkedVideoRoomListPresenter(VideoChatInteractor videoChatInteractor) {
        return new LinkedVideoRoomListPresenterImpl(videoChatInteractor);
    }

    /**
     * Takes no parameters, so this presenter needs nothing from the graph; it is still built anew
     * on each request rather than shared.
     */
    @Provides
    public ItemListPresenter provideItemListPresenter() {
        return new ItemListPresenterImpl();
    }

    @Provides
    public PropertyListPresenter providePropertyListPresenter() {
        return new PropertyListPresenterImpl();
    }

    /**
     * CustomItemDetailModule binds this same type. Installing both modules in one graph would make
     * Dagger report a duplicate binding for LocationListPresenter.
     */
    @Provides
    public LocationListPresenter provideLocationListPresenter() {
        return new LocationListPresenterImpl();
    }

    /**
     * Both interactors come from the enclosing graph. If either is unscoped there, this presenter
     * and the toolbar presenter below each receive their own SessionInteractor instance rather
     * than a shared one.
     */
    @Provides
    public SessionDetailPresenter provideSessionDetailPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
        return new SessionDetailPresenterImpl(eventInteractor, sessionInteractor);
    }

    /**
     * AttendeeListModule builds its presenter from these same three interactor types, in the same
     * order.
     */
    @Provides
    public SessionParticipantsPresenter provideSessionParticipantsPresenter(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        return new SessionParticipantsPresenterImpl(eventInteractor, attendeeInteractor, connectionInteractor);
    }

    /**
     * OpenUriProvider, like the interactors, is not bound here and has to be bound further up the
     * graph.
     */
    @Provides
    public AgendaDetailToolbarPresenter provideAgendaDetailToolbarPresenter(SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
        return new AgendaDetailToolbarPresenterImpl(sessionInteractor, openUriProvider);
    }
}
