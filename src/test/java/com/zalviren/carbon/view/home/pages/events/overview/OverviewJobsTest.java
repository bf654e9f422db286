/*
 * Drives the event overview screen end to end under Robolectric, with the backend rule answering
 * requests. Each test signs alex in, opens an overview through the home search and checks the
 * place details shown and the Join flow. openOverview holds the shared path: home screen, search
 * activity, submitted query, tapped result. It returns the search activity, which hosts the
 * overview fragment. Registration is proven by a request line in the backend's log, not only by
 * the screen.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.follow;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OverviewJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The rule's own buffer, so the asserts below search every logged request line, such as "POST
     * ... -> 200".
     */
    private final ByteArrayOutputStream log = backend.log;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the app starts already signed in as alex.
        AppDriver.signIn("alex@example.com");
    }

    /** Opens the overview of the event found by the query, from the events home search. */
    private Activity openOverview(String query, String name) throws InterruptedException {
        Activity home = AppDriver.startApp();
        EventSteps.tapText(home, "Search events and communities");
        // follow gives the activity that home started, and the search screen lives there rather
        // than in home.
        Activity search = follow(home);
        ((SearchView) search.findViewById(R.id.p7)).setQuery(query, true);
        EventSteps.tapText(search, name);
        // The overview opens as a fragment inside the search activity, which is why that activity
        // is returned and not home.
        EventSteps.waitForFragment(search, EventOverviewFragment.class);
        return search;
    }

    /** J09: the overview shows the event's place and registers the user with Join, which then hides. */
    @Test
    public void overviewAndRegistration() throws Exception {
        Activity screen = openOverview("design", "City Design Week");
        AppDriver.waitForText(screen, "Riverside Pavilion");
        AppDriver.waitForText(screen, "12 Quay Street, Porto");
        AppDriver.waitForText(screen, "Overview");
        View join = screen.findViewById(R.id.J);
        assertTrue(waitFor(join::isShown));
        click(join);
        // The whole log is the failure message, so a failed wait prints every request made. Event
        // id 2 belongs to the event picked by the "design" query.
        assertTrue(log.toString(), waitFor(() -> log.toString().contains("POST /v1/events/2/attendees -> 200")));
        // The printed description of the screen is the failure message, showing what was on screen
        // if the view with id g4 stayed shown.
        assertTrue(ScreenPrinter.describe(screen), waitFor(() -> !screen.findViewById(R.id.g4).isShown()));
    }

    /** J09: the overview of an event the user attends offers no Join. */
    @Test
    public void attendedEventHasNoJoin() throws Exception {
        Activity screen = openOverview("summit", "Open Source Summit");
        AppDriver.waitForText(screen, "Harbour Convention Centre");
        AppDriver.waitForText(screen, "Attending");
        // For an event already attended, the view with id g4 is expected hidden without any click.
        assertTrue(ScreenPrinter.describe(screen), waitFor(() -> !screen.findViewById(R.id.g4).isShown()));
    }
}
