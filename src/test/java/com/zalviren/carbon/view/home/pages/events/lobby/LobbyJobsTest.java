/*
 * Robolectric tests open the Lobby tile of Open Source Summit and check its blocks, what they
 * show, where their taps lead and that back closes them. The backend seed is rewritten so the
 * event's cover and an added image block's content point at a local HTTP server. That server notes
 * each requested path in pictureRequests and answers 404. JUnit builds a new instance for each
 * test, so every test gets its own server and port, stopped after it.
 */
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

    /** The lobby's pictures' server, on this machine: it notes each path asked of it and has none. */
    private final StringBuffer pictureRequests = new StringBuffer();
    /**
     * Declared ahead of the backend rule, whose seed function calls pictureUrl, so the server
     * exists by then; field initializers run top to bottom.
     */
    private final HttpServer pictures = pictureServer();

    /** The lobby also holds an image block (its content's picture) and a cover-image block (the event app's cover). */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend(seed -> seed
            .replace("{\"id\": 1, \"cover_url\": null", "{\"id\": 1, \"cover_url\": \"" + pictureUrl("cover.png") + "\"")
            .replace("\"lobby_blocks\": [", "\"lobby_blocks\": [{\"id\": 7, \"event_id\": 1, \"component_id\": 26, \"type\": \"image\", \"order_value\": 7},"
                    + " {\"id\": 8, \"event_id\": 1, \"component_id\": 26, \"type\": \"cover_image\", \"order_value\": 8},")
            .replace("\"lobby_block_contents\": [", "\"lobby_block_contents\": [{\"id\": 4, \"lobby_block_id\": 7, \"order_value\": 1, \"data\": {\"image_url\": \"" + pictureUrl("venue.png") + "\"}},"));
    /**
     * Taken from backend, so this field must stay below the rule's declaration.
     */
    private final ByteArrayOutputStream log = backend.log;

    /**
     * Port 0 lets the system pick a free port, and a backlog of 0 takes the default. The checked
     * IOException is rethrown unchecked because a field initializer calls this method.
     */
    private HttpServer pictureServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                pictureRequests.append(exchange.getRequestURI().getPath()).append('\n');
                // A length of -1 sends the 404 with no body, so each picture load fails after its
                // path is noted.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String pictureUrl(String name) {
        // Built from the bound address, so with the server on port 54321 the name cover.png yields
        // a URL ending in :54321/cover.png.
        return "http://" + pictures.getAddress().getHostString() + ":" + pictures.getAddress().getPort() + "/" + name;
    }

    @After
    public void stopPictures() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        pictures.stop(0);
    }

    /** J15: the lobby tile opens the lobby; its blocks load and a featured speaker opens its page. */
    @Test
    public void lobbyShowsItsBlocksAndOpensAnItem() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        LandingDriver.waitForFragment(home, "LobbyToolbarFragment");
        // Component 26 is the lobby whose blocks the seed rewrite extends.
        LandingDriver.waitForRequest(log, "GET /v1/events/1/components/26/lobby_blocks -> 200");
        // Waits for each of the six block fragments by simple name, anywhere in the fragment tree.
        for (String block : new String[] {"LobbyDescriptionFragment", "CarouselLobbyItemListFragment",
                "LobbyHappeningNowFragment", "LobbyCountdownFragment", "LobbyAgendaFragment", "LobbyLiveStreamListFragment"}) {
            LandingDriver.waitForFragment(home, block);
        }
        AppDriver.waitForText(home, "Featured speakers");
        AppDriver.waitForText(home, "Tomás Silva");
        AppDriver.waitForText(home, "Coming up");
        AppDriver.waitForText(home, "Watch live");

        // Tapping a featured speaker opens the same item detail page that the custom detail tests
        // use.
        LandingDriver.tap(home, "Priya Raman");
        LandingDriver.waitForFragment(home, "CustomDetailToolbarFragment");
        AppDriver.waitForText(home, "Chief Scientist, OpenCompute");
    }

    /** J15: the description block shows its contents without their tags, the countdown shows, and happening now lists the running session, which a tap opens. */
    @Test
    public void lobbyDescriptionCountdownAndHappeningNow() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        View description = LandingDriver.viewOf(home, LobbyDescriptionFragment.class);
        assertNotNull(AppDriver.waitFor(() -> ComposeSteps.texts(description).contains("Talks, workshops and a closing party.") ? description : null));
        View countdown = LandingDriver.viewOf(home, LobbyCountdownFragment.class);
        // The countdown is matched on the app's countdown_days string rather than on a literal.
        assertNotNull(AppDriver.waitFor(() -> ComposeSteps.texts(countdown).contains(home.getString(R.string.countdown_days)) ? countdown : null));

        View now = LandingDriver.viewOf(home, LobbyHappeningNowFragment.class);
        TextView session = AppDriver.waitForListed(now.findViewById(R.id.recycler_view_session_list), "Designing for Contributors");
        assertNotNull(session);
        LandingDriver.tap(session);
        // The tap opens the session detail, and the agenda toolbar fragment must show the
        // session's title.
        assertNotNull(LandingDriver.viewOf(home, SessionDetailFragment.class));
        assertNotNull(AppDriver.findText(LandingDriver.viewOf(home, AgendaDetailToolbarFragment.class), "Designing for Contributors"));
    }

    /** J15: the lobby opens with its picture blocks, and the image block loads its content's picture. */
    @Test
    public void lobbyPictureBlocks() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        LandingDriver.waitForFragment(home, "LobbyImageFragment");
        LandingDriver.waitForRequest(log, "GET /v1/events/1/components/26/lobby_blocks/7/contents -> 200");
        // venue.png is the content URL of image block 7 from the seed rewrite, and its path
        // showing up proves the block asked the local server for it.
        assertNotNull(AppDriver.waitFor(() -> pictureRequests.indexOf("/venue.png") >= 0 ? pictureRequests : null));
        // settle lets the failed load's posted results run before the test ends and the server is
        // stopped.
        LandingDriver.settle();
    }

    /** J15: one back closes the lobby, its blocks with it, back to the landing. */
    @Test
    public void backClosesLobby() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Lobby");
        LandingDriver.waitForFragment(home, "LobbyToolbarFragment");
        LandingDriver.waitForFragment(home, "LobbyLiveStreamListFragment");
        // Waiting for the last block and settling first lets the block loads finish, so back acts
        // on a lobby that has stopped changing.
        LandingDriver.settle();
        home.onBackPressed();
        AppDriver.idle();
        // fragment searches nested managers for added fragments, so null means the toolbar
        // fragment has left the whole tree.
        assertNull(LandingDriver.fragment(home, "LobbyToolbarFragment"));
    }
}
