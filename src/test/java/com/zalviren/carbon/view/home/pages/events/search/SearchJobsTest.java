/*
 * Robolectric tests open the event search activity from the events home, submit queries, and join
 * events either directly or with an access code. The result of a join is read from the backend
 * rule's log of request lines and from the row's join icon, which is hidden once the join is done.
 * enterCode fills the code dialog and confirms it, and several tests call it twice to go from a
 * wrong code to the right one.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.follow;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalviren.socio.start.AppDriver.findText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.view.event.search.EventSearchActivity;
import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/**
 * The rule builds a new backend log for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    /**
     * Each test starts signed in as the same user.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.signIn("alex@example.com");
    }

    private Activity openSearch() throws InterruptedException {
        Activity home = AppDriver.startApp();
        EventSteps.tapText(home, "Search events and communities");
        // follow returns the activity the home screen started, and the check makes sure it is the
        // search screen.
        Activity search = follow(home);
        assertEquals(EventSearchActivity.class, search.getClass());
        return search;
    }

    private static void submit(Activity search, String query) {
        ((SearchView) search.findViewById(R.id.p7)).setQuery(query, true);
        AppDriver.idle();
    }

    /** The join icon of the result row showing the event name. */
    private static View joinIcon(Activity search, String name) throws InterruptedException {
        // Climbs from the name's text view through its parents until one of them holds a view with
        // id e3, which is that row's join icon.
        View row = AppDriver.waitForText(search, name);
        while (row.findViewById(R.id.e3) == null) row = (View) row.getParent();
        return row.findViewById(R.id.e3);
    }

    /** J08: search finds an upcoming event; joining it reaches the backend and removes its join icon. */
    @Test
    public void searchAndJoin() throws Exception {
        Activity search = openSearch();
        submit(search, "design");
        View join = joinIcon(search, "City Design Week");
        assertEquals(View.VISIBLE, join.getVisibility());
        click(join);
        // Event 2 is joined with a 200, and the icon then turns GONE.
        assertTrue(log.toString(), waitFor(() -> log.toString().contains("POST /v1/events/2/attendees -> 200")));
        assertTrue(ScreenPrinter.describe(search), waitFor(() -> join.getVisibility() == View.GONE));
    }

    /** J08: an event with an access code asks for it; a wrong code is refused, the right one joins. */
    @Test
    public void joinByCode() throws Exception {
        Activity search = openSearch();
        submit(search, "partner");
        click(joinIcon(search, "Partner Day"));
        enterCode(search, "WRONG1");
        EventSteps.waitForDialogText(search, "The access code does not open this event.");
        // Checked only after the refusal dialog is shown, by then no join request for event 3 has
        // been logged.
        assertFalse(log.toString().contains("POST /v1/events/3/attendees"));
        click(joinIcon(search, "Partner Day"));
        enterCode(search, "PARTNER24");
        assertTrue(log.toString(), waitFor(() -> log.toString().contains("POST /v1/events/3/attendees -> 200")));
    }

    /** J08: the event code row unlocks the events of a code; a wrong code is shown as an error. */
    @Test
    public void accessCodeRow() throws Exception {
        Activity search = openSearch();
        click(search.findViewById(R.id.f0));
        enterCode(search, "NOPE");
        TextInputLayout layout = EventSteps.waitForDialogView(search, R.id.d8);
        // The wrong code is shown as an error on the code field's layout, and the dialog stays
        // open so a second code can be entered.
        assertTrue(waitFor(() -> layout.getError() != null && "This code is not valid.".contentEquals(layout.getError())));
        enterCode(search, "PARTNER24");
        assertTrue(ScreenPrinter.describe(search), waitFor(() -> findText(search.getWindow().getDecorView(), "Partner Day") != null));
        View join = joinIcon(search, "Partner Day");
        assertEquals(View.VISIBLE, join.getVisibility());
    }

    /** J08: the event code dialog comes back, and still takes a code, after the screen is recreated. */
    @Test
    public void accessCodeDialogSurvivesRecreation() throws Exception {
        Activity search = openSearch();
        click(search.findViewById(R.id.f0));
        EventSteps.waitForDialogView(search, R.id.X7);
        // The code dialog is recreated with the activity, and the new activity's dialog still
        // accepts a code.
        Activity recreated = AppDriver.recreate(search);
        enterCode(recreated, "PARTNER24");
        assertTrue(ScreenPrinter.describe(recreated), waitFor(() -> findText(recreated.getWindow().getDecorView(), "Partner Day") != null));
    }

    private static void enterCode(Activity screen, String code) throws InterruptedException {
        // The field with id X7 is filled and the button with id C is clicked, both found in the
        // shown dialog.
        EditText input = EventSteps.waitForDialogView(screen, R.id.X7);
        input.setText(code);
        click(EventSteps.waitForDialogView(screen, R.id.C));
    }
}
