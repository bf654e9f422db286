package com.zalviren.carbon.view.home.pages.events.lobby;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.ComposeSteps;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowFragment;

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

    /** J15: the description block shows its contents, the countdown shows, and happening now lists the running session, which a tap opens. */
    @Test
    public void lobbyDescriptionCountdownAndHappeningNow() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        View description = LandingDriver.viewOf(home, LobbyDescriptionFragment.class);
        assertNotNull(AppDriver.waitFor(() -> ComposeSteps.texts(description).toString().contains("Talks, workshops and a closing party.") ? description : null));
        View countdown = LandingDriver.viewOf(home, LobbyCountdownFragment.class);
        assertNotNull(AppDriver.waitFor(() -> ComposeSteps.texts(countdown).contains(home.getString(R.string.countdown_days)) ? countdown : null));

        View now = LandingDriver.viewOf(home, LobbyHappeningNowFragment.class);
        TextView session = AppDriver.waitFor(() -> AppDriver.findText(now, "Designing for Contributors"));
        assertNotNull(session);
        LandingDriver.tap(session);
        assertNotNull(LandingDriver.viewOf(home, SessionDetailFragment.class));
        assertNotNull(AppDriver.findText(LandingDriver.viewOf(home, AgendaDetailToolbarFragment.class), "Designing for Contributors"));
    }

    /** J15: one back closes the lobby, its blocks with it, back to the landing. */
    @Test
    public void backClosesLobby() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        LandingDriver.waitForFragment(home, "LobbyToolbarFragment");
        LandingDriver.waitForFragment(home, "LobbyLiveStreamListFragment");
        LandingDriver.settle();
        home.onBackPressed();
        AppDriver.idle();
        assertNull(LandingDriver.fragment(home, "LobbyToolbarFragment"));
    }
}
