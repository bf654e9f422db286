package com.zalviren.carbon.view.home.pages.events.landing;

import static com.zalviren.socio.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LandingJobsTest {

    /** Winter Meetup (event 4) gets a location of its own, for the search of another event. */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend(seed -> seed.replace("\"regions\": [",
            "\"regions\": [{\"id\": 3, \"event_id\": 4, \"component_id\": 51, \"name\": \"Keynote Lounge\"},"));

    @Before
    public void setUp() throws Exception {
        AppDriver.signIn("alex@example.com");
    }

    /** Opens the landing of Open Source Summit from the events home, agreeing to its terms. */
    private static EventLandingFragment openLanding(Activity home) throws InterruptedException {
        EventSteps.tapText(home, "Open Source Summit");
        EventSteps.tapDialogText(home, "Continue");
        EventLandingFragment landing = EventSteps.waitForFragment(home, EventLandingFragment.class);
        AppDriver.waitForText(home, "Speakers");
        return landing;
    }

    /** J10/J11: the landing header and its feature grid; a list tile opens its list, a link tile its page. */
    @Test
    public void landingTiles() throws Exception {
        Activity home = AppDriver.startApp();
        openLanding(home);
        // The summit runs from yesterday to tomorrow (seed: day-1 to day+1, UTC).
        LocalDate from = LocalDate.now(ZoneOffset.UTC).minusDays(1), to = from.plusDays(2);
        DateTimeFormatter start = DateTimeFormatter.ofPattern(from.getYear() == to.getYear() ? "MMM d" : "MMM d, yyyy", Locale.US);
        AppDriver.waitForText(home, from.format(start) + " - " + to.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)));
        EventSteps.tapText(home, "Venue website");
        Intent web = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull(ScreenPrinter.describe(home), web);
        assertEquals("https://opensource-summit.example.com/venue", web.getDataString());
        EventSteps.tapText(home, "Sponsors");
        EventSteps.waitForFragment(home, CustomComponentListFragment.class);
        AppDriver.waitForText(home, "Northwind Cloud");
    }

    /** J14: the in-event search filter offers every category of the results with its count; each lane filters its own items. */
    @Test
    public void globalSearchCategoryLanes() throws Exception {
        Activity home = AppDriver.startApp();
        EventLandingFragment landing = openLanding(home);
        ((Toolbar) landing.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        GlobalSearchToolbarFragment search = EventSteps.waitForFragment(home, GlobalSearchToolbarFragment.class);
        ((SearchView) search.getView().findViewById(R.id.p7)).setQuery("ra", true); // Priya Raman; LibreGraph, Tomás Silva's
        AppDriver.waitForText(home, "Graph Databases in Practice");

        View filter = search.getView().findViewById(R.id.a3);
        assertNotNull(waitFor(() -> filter.getVisibility() == View.VISIBLE ? filter : null));
        AppDriver.click(filter);
        View lanes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(waitFor(() -> AppDriver.findText(lanes, "Keynote (1)")));
        assertNotNull(waitFor(() -> AppDriver.findText(lanes, "Workshop (1)")));
        AppDriver.toggleLane("Keynote");
        assertNotNull(waitFor(() -> AppDriver.findText(search.getView(), "Priya Raman") == null));
        AppDriver.waitForText(home, "Tomás Silva");
    }

    /** J14: the in-event search lists this event's locations only, though another event's are stored too. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp") // every result row is laid out
    public void globalSearchKeepsToItsEvent() throws Exception {
        AppDriver.await(AppDriver.app().eventInteractor().fetchEventWithProgress(4, null).ignoreElement());
        Activity home = AppDriver.startApp();
        EventLandingFragment landing = openLanding(home);
        ((Toolbar) landing.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        GlobalSearchToolbarFragment search = EventSteps.waitForFragment(home, GlobalSearchToolbarFragment.class);
        ((SearchView) search.getView().findViewById(R.id.p7)).setQuery("keynote", true);
        AppDriver.waitForText(home, "Opening Keynote: Open by Default");
        assertNull(AppDriver.findText(search.getView(), "Keynote Lounge"));
    }

    /** J14: the in-event search finds a session and an item, its category filter hides what is left out, and the query stays as a recent search. */
    @Test
    public void globalSearchWithHistory() throws Exception {
        Activity home = AppDriver.startApp();
        EventLandingFragment landing = openLanding(home);
        ((Toolbar) landing.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        GlobalSearchToolbarFragment search = EventSteps.waitForFragment(home, GlobalSearchToolbarFragment.class);
        SearchView searchView = search.getView().findViewById(R.id.p7);
        searchView.setQuery("keynote", true);
        AppDriver.waitForText(home, "Opening Keynote: Open by Default");
        AppDriver.waitForText(home, "Sessions");
        searchView.requestFocus(); // the user taps the field again: a submitted search left it
        searchView.setQuery("opencompute", true);
        AppDriver.waitForText(home, "Priya Raman");

        View filter = search.getView().findViewById(R.id.a3);
        assertNotNull(waitFor(() -> filter.getVisibility() == View.VISIBLE ? filter : null));
        AppDriver.click(filter);
        AppDriver.toggleLane("Keynote");
        assertNotNull(waitFor(() -> AppDriver.findText(search.getView(), "Priya Raman") == null));

        searchView.setQuery("", false);
        AppDriver.waitForText(home, "keynote");
    }
}
