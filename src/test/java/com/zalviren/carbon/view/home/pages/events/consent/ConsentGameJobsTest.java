/*
 * Robolectric tests for the event's web pages: the consent action in the landing toolbar and the
 * game tile each open a WebView fragment, and the tests read the URL that Robolectric's shadow
 * WebView records as loaded. loadedUrl waits for the WebView to exist and then for its first load.
 * The second test gives the page one step of history and checks that back and retry act on the
 * WebView rather than on the screen.
 */
package com.zalviren.carbon.view.home.pages.events.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.view.helper.WebViewFragment;
import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentGameJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /**
     * Two waits in order, first for the WebView inside the page and then for a recorded load,
     * since the fragment may create the view before it loads anything.
     */
    private static String loadedUrl(View page) throws InterruptedException {
        WebView web = AppDriver.waitFor(() -> find(page));
        return AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first, returning the first WebView or null so it can be polled.
     */
    private static WebView find(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** J19: the landing's consent action opens the consent page, and the game tile the event's game page. */
    @Test
    public void consentAndGamePages() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        View landing = LandingDriver.waitForFragment(home, "EventLandingFragment").getView();
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        // The consent item is triggered only once visible; findItem is expected to return the item
        // all along.
        AppDriver.waitFor(() -> toolbar.getMenu().findItem(R.id.action_consent).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_consent, 0);
        String consent = loadedUrl(LandingDriver.waitForFragment(home, "ConsentSettingsWebViewFragment").getView());
        // The consent URL must carry the event id 1 as a query parameter.
        assertTrue(consent, consent.contains("event_id=1"));

        // Back closes the consent page and returns to the landing, where the game tile is tapped.
        home.onBackPressed();
        LandingDriver.tapTile(home, "Treasure hunt");
        String game = loadedUrl(LandingDriver.waitForFragment(home, "GameWebViewFragment").getView());
        // The game page is addressed by both the event id and its component id.
        assertTrue(game, game.contains("event_id=1") && game.contains("component_id=27"));
    }

    /** J19: back steps back within the consent page's own history, and the page still reloads after. */
    @Test
    public void backInPageHistoryKeepsThePageLoading() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        Toolbar toolbar = LandingDriver.waitForFragment(home, "EventLandingFragment").getView().findViewById(R.id.toolbar);
        AppDriver.waitFor(() -> toolbar.getMenu().findItem(R.id.action_consent).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_consent, 0);
        Fragment page = LandingDriver.waitForFragment(home, "ConsentSettingsWebViewFragment");
        String consent = loadedUrl(page.getView());
        WebView web = find(page.getView());
        // Loading a second URL and telling the shadow it can go back gives the page one step of
        // history.
        web.loadUrl("https://consent.example.com/details");
        shadowOf(web).setCanGoBack(true);

        home.onBackPressed();
        // Back must reach goBack exactly once instead of leaving the fragment.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        ((WebViewFragment<?, ?>) page).onRetry();
        // After onRetry the last loaded URL must be the original consent URL again, not the page
        // navigated to, so retry reloads the fragment's own address.
        assertNotNull(shadowOf(web).getLastLoadedUrl(), AppDriver.waitFor(() -> consent.equals(shadowOf(web).getLastLoadedUrl()) ? consent : null));
    }
}
