package com.zalviren.carbon.view.home.pages.events.lobby;


import android.app.Activity;

import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    /** J15: the lobby tile opens the lobby; its blocks load and a featured speaker opens its page. */
    @Test
    public void lobbyShowsItsBlocksAndOpensAnItem() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        LandingDriver.waitForFragment(home, "LobbyToolbarFragment");
        LandingDriver.waitForRequest(log, "GET /v1/events/1/components/26/lobby_blocks -> 200");
        for (String block : new String[] {"LobbyDescriptionFragment", "CarouselLobbyItemListFragment",
                "LobbyHappeningNowFragment", "LobbyCountdownFragment", "LobbyAgendaFragment", "LobbyLiveStreamListFragment"}) {
            LandingDriver.waitForFragment(home, block);
        }
        AppDriver.waitForText(home, "Featured speakers");
        AppDriver.waitForText(home, "Tomás Silva");
        AppDriver.waitForText(home, "Coming up");
        AppDriver.waitForText(home, "Watch live");

        LandingDriver.tap(home, "Priya Raman");
        LandingDriver.waitForFragment(home, "CustomDetailToolbarFragment");
        AppDriver.waitForText(home, "Chief Scientist, OpenCompute");
    }
}
