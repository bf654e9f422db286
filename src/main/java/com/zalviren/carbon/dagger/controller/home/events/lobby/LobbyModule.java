/*
 * Provides the nine presenters behind the lobby screens, one @Provides method per presenter
 * interface. Each method takes its dependencies (EventInteractor, SessionInteractor,
 * MeetingInteractor, OpenUriProvider) from the enclosing graph and returns a new implementation on
 * every request. LobbySubComponent installs this module and injects nine lobby fragments from it.
 * Since none of the methods is scoped, two lobby fragments never share a presenter instance, even
 * when they request the same type.
 */
package com.zalviren.carbon.dagger.controller.home.events.lobby;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImagePresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImagePresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens LobbySubComponent injects; each call builds a new one.
 */
@Module
public class LobbyModule {

    /**
     * Needs only EventInteractor; like every interactor here, it is bound outside this module.
     */
    @Provides
    public LobbyToolbarPresenter provideLobbyToolbarPresenter(EventInteractor eventInteractor) {
        return new LobbyToolbarPresenterImpl(eventInteractor);
    }

    /**
     * The agenda presenter receives three dependencies; OpenUriProvider must be bound upstream
     * alongside the interactors.
     */
    @Provides
    public LobbyAgendaPresenter provideLobbyAgendaPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
        return new LobbyAgendaPresenterImpl(eventInteractor, sessionInteractor, openUriProvider);
    }

    @Provides
    public LobbyDescriptionPresenter provideLobbyDescriptionPresenter(EventInteractor eventInteractor) {
        return new LobbyDescriptionPresenterImpl(eventInteractor);
    }

    @Provides
    public LobbyImagePresenter provideLobbyImagePresenter(EventInteractor eventInteractor) {
        return new LobbyImagePresenterImpl(eventInteractor);
    }

    /**
     * The countdown presenter is built with no dependencies at all. It is the only lobby binding
     * that needs nothing from the graph.
     */
    @Provides
    public LobbyCountdownPresenter provideLobbyCountdownPresenter() {
        return new LobbyCountdownPresenterImpl();
    }

    /**
     * This is the widest binding in the module, with four dependencies, and the only one that
     * needs MeetingInteractor. Dropping that interactor's upstream binding breaks only this
     * method.
     */
    @Provides
    public LobbyHappeningNowPresenter provideLobbyHappeningNowPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, MeetingInteractor meetingInteractor, OpenUriProvider openUriProvider) {
        return new LobbyHappeningNowPresenterImpl(eventInteractor, sessionInteractor, meetingInteractor, openUriProvider);
    }

    /**
     * The carousel and grid item-list presenters are separate types with separate bindings, each
     * built from EventInteractor alone.
     */
    @Provides
    public CarouselLobbyItemListPresenter provideCarouselLobbyItemListPresenter(EventInteractor eventInteractor) {
        return new CarouselLobbyItemListPresenterImpl(eventInteractor);
    }

    @Provides
    public GridLobbyItemListPresenter provideGridLobbyItemListPresenter(EventInteractor eventInteractor) {
        return new GridLobbyItemListPresenterImpl(eventInteractor);
    }

    /**
     * Each injection of the live-stream list fragment gets a new LobbyLiveStreamListPresenterImpl.
     */
    @Provides
    public LobbyLiveStreamListPresenter provideLobbyLiveStreamListPresenter(EventInteractor eventInteractor) {
        return new LobbyLiveStreamListPresenterImpl(eventInteractor);
    }
}
