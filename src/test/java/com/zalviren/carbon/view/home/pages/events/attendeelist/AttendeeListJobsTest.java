/*
 * Robolectric tests for the attendee directory of the seeded event: setUp starts a stub backend,
 * opens the event and its Attendees tile, and waits for the first page. The backend's log is
 * attached only after the event is open, so request checks and counts see just what the directory
 * does. Tests find rows through row(), which scrolls the list, act on controls inside those rows
 * or in dialogs, and confirm each effect by waiting for a request line in the log or by reading
 * the adapter's counts.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;
import com.zalviren.stubbackend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AttendeeListJobsTest {

    /**
     * Started in setUp and stopped in tearDown for every test, instead of through a JUnit rule.
     */
    private StubBackend backend;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private Activity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        home = LandingDriver.openEvent("Open Source Summit");
        // Attached after openEvent, so requests made while opening the event are not in the log;
        // autoflush pushes each line into the buffer as it is written.
        backend.setLog(new PrintStream(log, true));
        LandingDriver.openTile(home, "Attendees");
        list = LandingDriver.viewOf(home, AttendeeListFragment.class).findViewById(R.id.v6);
        // Every test starts with the first page of attendees on screen.
        waitForText(home, "Blake Chen");
    }

    @After
    public void tearDown() {
        AppDriver.stop(backend);
    }

    /** J29: the directory connects an attendee, messages one who has not joined yet, searches and sorts (kept for the list). */
    @Test
    public void searchSortConnectAndMessage() throws Exception {
        AppDriver.click(row("Casey Diaz").findViewById(R.id.x8));
        // "-> 2" is a prefix match, so any 2xx status, for example "-> 200" or "-> 201", satisfies
        // it.
        awaitLog("POST /v1/connections -> 2");

        AppDriver.click(row("Ivo Jansen").findViewById(R.id.x8));
        AlertDialog ask = latestDialog();
        // The message field is the first EditText of the dialog.
        findEditText(ask.getWindow().getDecorView()).setText("See you at the workshop");
        AppDriver.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitLog("POST /v1/events/1/attendees/1009/messages -> 200");

        SearchView search = LandingDriver.viewOf(home, AttendeeListFragment.class).findViewById(R.id.p7);
        // Passing true submits the query instead of only setting it.
        search.setQuery("fabrikam", true);
        assertNotNull(AppDriver.waitFor(() -> AppDriver.findText(list, "Blake Chen") == null));
        // row fails the test when the attendee is missing, so it checks that the search kept this
        // attendee.
        row("Casey Diaz");

        // Splitting on the path gives one piece more than its occurrences when the log goes on
        // after the last one, e.g. two loads give 3; the later comparison only needs this count to
        // grow, so the exact offset does not matter.
        int loads = log.toString().split("GET /v1/events/1/components/13/attendees").length;
        AppDriver.click(LandingDriver.viewOf(home, AttendeeListFragment.class).findViewById(R.id.A3));
        Dialog sheet = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        LandingDriver.tap(AppDriver.findText(sheet.getWindow().getDecorView(), "Company"));
        assertNotNull(AppDriver.waitFor(() -> log.toString().split("GET /v1/events/1/components/13/attendees").length > loads));
        // The chosen sort is kept per component and read back here for component 13, whose
        // attendees were just reloaded.
        assertEquals(AttendeeHelper.SORT_COMPANY, AttendeeHelper.getSortMode(13));
    }

    /** J29: a search shows its hits alone, and "No results" when there are none. */
    @Test
    public void searchShowsOnlyItsHits() throws Exception {
        row("Dana Evans");
        SearchView search = LandingDriver.viewOf(home, AttendeeListFragment.class).findViewById(R.id.p7);
        search.setQuery("journalist", true);
        // Counted through the adapter, so the check does not depend on which rows are laid out.
        assertNotNull(AppDriver.waitFor(() -> attendeeRows() == 1));
        row("Dana Evans");

        search.setQuery("nobody-here", true);
        waitForText(home, "No results in Attendees");
        assertEquals(0, attendeeRows());
    }

    /** J29: the lane filter opens with the event's lanes, and a lane turned off hides its attendees. */
    @Test
    public void laneFilterHidesALane() throws Exception {
        // the lanes met on the first page come in after it
        assertNotNull(AppDriver.waitFor(() -> ((AttendeeListAdapter) list.getAdapter()).getLaneList().size() == 3));
        AppDriver.click(LandingDriver.viewOf(home, AttendeeListFragment.class).findViewById(R.id.a3));
        AppDriver.toggleLane("Press");
        // Both conditions are waited for together, so an empty list met while reloading does not
        // pass as the filtered result.
        assertNotNull(AppDriver.waitFor(() -> AppDriver.findText(list, "Dana Evans") == null && attendeeRows() > 0));
        row("Casey Diaz");
    }

    /** J30: an attendee's card shows the profile from the server, and its Connect button sends a request. */
    @Test
    public void profileCardConnects() throws Exception {
        LandingDriver.tap(row("Casey Diaz").findViewById(R.id.L9));
        // Tapping the row's control fetches the full profile of attendee 1003 before the card
        // shows its details.
        awaitLog("GET /v1/events/1/attendees/1003 -> 200");
        Dialog card = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        View cardView = card.getWindow().getDecorView();
        assertNotNull(AppDriver.waitFor(() -> AppDriver.findText(cardView, "Sketchnotes at every talk.")));
        assertNotNull(AppDriver.findText(cardView, "Fabrikam"));
        TextView action = cardView.findViewById(R.id.buttonProfileAction);
        assertEquals("Connect", action.getText().toString());
        AppDriver.click(action);
        awaitLog("POST /v1/connections -> 2");
    }

    /** J29: an empty message to an attendee who has not joined is refused before anything is sent. */
    @Test
    public void emptyMessageIsNotSent() throws Exception {
        AppDriver.click(row("Ivo Jansen").findViewById(R.id.x8));
        AlertDialog ask = latestDialog();
        AppDriver.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForText(home, "Please type a message");
        // No request to any messages path may appear since the log was attached in setUp.
        assertFalse(log.toString().contains("/messages"));
    }

    /**
     * Attendee count from the adapter, independent of what is scrolled into view.
     */
    private int attendeeRows() {
        return ((AttendeeListAdapter) list.getAdapter()).getAttendeeCount();
    }

    /**
     * Up to three rounds of waitFor; in each, every poll that misses scrolls the list down 200
     * pixels while it can scroll further and otherwise jumps back to the top, so the whole list
     * gets swept. The failure message carries the row count, a dump of the screen and the log.
     * Returns the direct child of the list that holds the name.
     */
    private View row(String name) throws InterruptedException {
        TextView text = null;
        for (int i = 0; i < 3 && text == null; i++) text = AppDriver.waitFor(() -> {
            TextView found = AppDriver.findText(list, name);
            if (found == null && list.canScrollVertically(1)) list.scrollBy(0, 200);
            else if (found == null) list.scrollToPosition(0);
            return found;
        });
        assertNotNull("no " + name + " in the directory (" + list.getAdapter().getItemCount() + " rows) " + ScreenPrinter.describe(home) + "\n" + log, text);
        View row = text;
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /**
     * The type is asserted first, so a different dialog fails with its description rather than a
     * ClassCastException; the cast gives access to getButton.
     */
    private AlertDialog latestDialog() throws InterruptedException {
        Dialog dialog = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private void awaitLog(String line) throws InterruptedException {
        // Returning the log instead of a boolean gives waitFor a non-null result once the line
        // appears; the failure message is the log as it stands at assertion time.
        assertNotNull(log.toString(), AppDriver.waitFor(() -> log.toString().contains(line) ? log : null));
    }

    /**
     * Depth-first search for the first EditText under the view, or null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
