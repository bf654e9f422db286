package com.zalviren.carbon.view.home.pages.events.lobby;


import android.app.Activity;

import com.zalviren.socio.start.AppDriver;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

    private StubBackend backend;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        backend.setLog(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        AppDriver.stop(backend);
    }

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
