/*
 * Declares the child graph that injects the lobby fragments. Each void method is a Dagger
 * members-injection entry point that fills a fragment's injected fields from LobbyModule's
 * presenters and the ancestor bindings. A fragment must be passed to its method before it uses any
 * injected field.
 */
package com.zalviren.carbon.dagger.controller.home.events.lobby;

import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImageFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from LobbyModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {LobbyModule.class})
public interface LobbySubComponent {

    // Dagger accepts any name for a members-injection method as long as it is void and takes one
    // argument. That is why this method and the next can be named differently from the inject
    // overloads below.
    void injectLobbyToolbarFragment(LobbyToolbarFragment lobbyToolbarFragment);

    void injectLobbyAgendaFragment(LobbyAgendaFragment lobbyAgendaFragment);

    // Overloads are chosen by the argument's static type. Dagger injects the members declared on
    // that type and its supertypes, not on a subclass.
    void inject(LobbyDescriptionFragment lobbyDescriptionFragment);

    void inject(LobbyImageFragment lobbyImageFragment);

    void inject(LobbyCountdownFragment lobbyCountdownFragment);

    // Through LobbyModule, the happening-now fragment is the one that pulls MeetingInteractor into
    // this graph.
    void inject(LobbyHappeningNowFragment lobbyHappeningNowFragment);

    void inject(CarouselLobbyItemListFragment carouselLobbyItemListFragment);

    void inject(GridLobbyItemListFragment gridLobbyItemListFragment);

    // The list holds nine entry points, matching the nine presenters LobbyModule binds.
    void inject(LobbyLiveStreamListFragment lobbyLiveStreamListFragment);
}
