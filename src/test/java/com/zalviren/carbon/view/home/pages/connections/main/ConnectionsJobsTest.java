/*
 * Robolectric tests that drive Home's Connections screens through the UI against the backend rule,
 * then check both the screen texts and the request lines that backend writes to its log, in the
 * form "METHOD path -> status". openConnections signs in, opens the tab and waits for the list
 * before any test acts. The static helpers work together: tap climbs to a clickable ancestor,
 * dialog waits for a newly shown AlertDialog, input finds its text field, menu runs a toolbar
 * action, and fragment finds a fragment by simple name. Chained dialogs rely on order: each call
 * to dialog passes the one handled before it, so the newer dialog is the one returned.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.findText;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.view.home.ComposeSteps;
import com.zalviren.carbon.view.home.pages.connections.main.adapter.ConnectionAdapter;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The log belongs to the rule and is read again on each call to logged, so it sees lines
     * written after the test started.
     */
    private final ByteArrayOutputStream log = backend.log;

    /** Signs alex in, starts the app and opens Home's Connections tab. */
    static Activity openConnections() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        tap(waitForText(home, "Connections"));
        // Waiting for a known connection means the list has loaded before any caller acts on the
        // tab.
        waitForText(home, "Blake Chen");
        return home;
    }

    /** Taps the nearest view holding the given one that listens to taps. */
    static void tap(View view) {
        // The tapped view is often a label inside a row. The loop climbs to the first ancestor
        // with a click listener and stops at the root, which is clicked even if it has no
        // listener.
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        click(target);
    }

    static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep, about one second in all, so work posted with a
        // delay (such as the half-second profile reload) can run before the test goes on.
        for (int i = 0; i < 20; i++) {
            AppDriver.idle();
            Thread.sleep(50);
        }
    }

    /** The dialog now showing, other than the given one. */
    static AlertDialog dialog(Dialog other) throws InterruptedException {
        // getLatestDialog returns only the most recently created dialog. Excluding the one the
        // caller already handled makes this yield null until a different AlertDialog is showing;
        // null (other) accepts any showing AlertDialog.
        AlertDialog dialog = AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != other && d.isShowing() ? (AlertDialog) d : null;
        });
        // Turns a null result from waitFor into a failure with a short message.
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static EditText input(View root) {
        // Depth-first in child order, with the root itself checked first: returns the first
        // EditText found, visible or not, or null when there is none.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static EditText input(AlertDialog dialog) {
        return input(dialog.getWindow().getDecorView());
    }

    /** Runs an action of the fragment's toolbar menu. */
    static void menu(Fragment fragment, int itemId) {
        // Needs a view with id toolbar in the fragment. The assertTrue fails when no menu item
        // with the id handled the action.
        Toolbar toolbar = fragment.requireView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        AppDriver.idle();
    }

    private boolean logged(String line) throws InterruptedException {
        // Boolean.TRUE.equals counts a null result from waitFor as false. Callers pass the whole
        // log as the assertion message, so a failure shows what was actually sent.
        return Boolean.TRUE.equals(AppDriver.waitFor(() -> log.toString().contains(line)));
    }

    /** J40: the connections tab lists and searches connections, exports them and removes one (a cancelled removal keeps it). */
    @Test
    public void connectionsTab() throws Exception {
        Activity home = openConnections();
        SearchView search = home.findViewById(R.id.search_view);
        // A query that matches no connection shows the empty-state text, and the name must then be
        // gone from the whole window, not merely scrolled away.
        search.setQuery("fabrikam", false);
        waitForText(home, "No connections yet");
        assertNull(findText(home.getWindow().getDecorView(), "Blake Chen"));
        search.setQuery("contoso", false);
        waitForText(home, "Blake Chen");

        click(home.findViewById(R.id.image_export));
        AlertDialog export = dialog(null);
        // The export dialog opens prefilled with the signed-in user's address.
        assertEquals("alex@example.com", input(export).getText().toString());
        input(export).setText("alex@work.example.com");
        click(export.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(log.toString(), logged("POST /v1/connections/export -> 200"));
        // The confirmation is a second dialog, found by excluding the export dialog that is still
        // the last one handled.
        AlertDialog sent = dialog(export);
        assertNotNull(findText(sent.getWindow().getDecorView(), "Your connections will be sent to you by e-mail"));
        sent.dismiss();

        // a swipe on the row asks first: cancelled, the row stays; confirmed, the connection goes
        RecyclerView list = fragment(home, "ConnectionsFragment").requireView().findViewById(R.id.recycler_view);
        // onItemDismiss(0) is called on the adapter directly in place of a real swipe gesture.
        // Each call raises its own confirmation, which is found by excluding the previous dialog.
        ConnectionAdapter rows = (ConnectionAdapter) list.getAdapter();
        rows.onItemDismiss(0);
        AlertDialog ask = dialog(sent);
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitForText(home, "Blake Chen");
        rows.onItemDismiss(0);
        click(dialog(ask).getButton(DialogInterface.BUTTON_POSITIVE));
        // Connection id 2 is the row that was confirmed for removal.
        assertTrue(log.toString(), logged("DELETE /v1/connections/2 -> 200"));
        waitForText(home, "No connections yet");
    }

    /** J40: once an event's attendee lanes are known, the connections tab offers its lane filter. */
    @Test
    public void laneFilterForMyEvents() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        // Opening the Attendees tile first is what makes the lanes known, so the filter icon on
        // the Connections tab can turn visible.
        LandingDriver.openTile(home, "Attendees");
        waitForText(home, "Blake Chen");
        tap(waitForText(home, "Connections"));
        View filter = home.findViewById(R.id.image_filter);
        assertNotNull(AppDriver.waitFor(() -> filter != null && filter.getVisibility() == View.VISIBLE));
        click(filter);
        AppDriver.toggleLane("Developers");
        waitForText(home, "Blake Chen");
    }

    /** J40: an export address that is not an e-mail address is refused and asked again. */
    @Test
    public void exportNeedsAnEmailAddress() throws Exception {
        Activity home = openConnections();
        click(home.findViewById(R.id.image_export));
        AlertDialog export = dialog(null);
        input(export).setText("alex at work");
        click(export.getButton(DialogInterface.BUTTON_POSITIVE));
        // The refusal shows as a toast. The dialog then comes back prefilled with the signed-in
        // address, not with the rejected text.
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertEquals("alex@example.com", input(dialog(export)).getText().toString());
        // Waiting about a second before checking that no export request was logged gives a late
        // request time to appear.
        settle();
        assertFalse(log.toString().contains("/v1/connections/export"));
    }

    /** J41: an incoming request is accepted and the person joins the connections. */
    @Test
    public void acceptRequest() throws Exception {
        Activity home = openConnections();
        click(home.findViewById(R.id.image_notification));
        waitForText(home, "Casey Diaz");
        settle(); // the requests the screen asked for have come back: none answers after the accept
        tap(waitForText(home, "Connect"));
        assertTrue(log.toString(), logged("POST /v1/connections -> 200"));
        waitForText(home, "No connection requests");
        // The accepted person must show in ConnectionsFragment, searched through the fragment tree
        // because the requests screen is on top.
        assertNotNull(AppDriver.waitFor(() -> findText(fragment(home, "ConnectionsFragment").requireView(), "Casey Diaz")));
    }

    /** J41: an incoming request is declined (swiped away) and nobody is added. */
    @Test
    public void declineRequest() throws Exception {
        Activity home = openConnections();
        click(home.findViewById(R.id.image_notification));
        waitForText(home, "Casey Diaz");
        settle(); // the requests the screen asked for have come back: none answers after the swipe
        RecyclerView requests = fragment(home, "RequestListFragment").requireView().findViewById(R.id.recyclerView);
        ((com.zalviren.carbon.view.home.pages.connections.requests.adapter.RequestAdapter) requests.getAdapter()).onItemDismiss(0);
        assertTrue(log.toString(), logged("DELETE /v1/connections/3 -> 200"));
        waitForText(home, "No connection requests");
        settle();
        // The settle before this check lets any late refresh finish, so the name's absence is not
        // just a list that has not yet reloaded.
        assertNull(findText(fragment(home, "ConnectionsFragment").requireView(), "Casey Diaz"));
    }

    /** J42: a connection's profile: shared events and meetings, bookmark, note, block. */
    @Test
    public void connectionProfile() throws Exception {
        Activity home = openConnections();
        tap(waitForText(home, "Blake Chen"));
        waitForText(home, "Graph databases and coffee.");
        waitForText(home, "Graph database chat");
        waitForText(home, "Events with Blake");
        Fragment detail = AppDriver.waitFor(() -> fragment(home, "ConnectionDetailToolbarFragment"));

        menu(detail, R.id.r);
        assertTrue(log.toString(), logged("POST /v1/connections/2/bookmark -> 200"));
        menu(detail, R.id.k);
        AlertDialog note = dialog(null);
        // The note dialog opens with the note already stored for this connection.
        assertEquals("Met at the Winter Meetup; works on graph databases.", input(note).getText().toString());
        input(note).setText("Ask about the benchmarks");
        click(note.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(log.toString(), logged("POST /v1/connections/2/note -> 200"));

        click(detail.requireView().findViewById(R.id.E8));
        // The dialog raised by the click on E8 is found by excluding the note dialog; confirming
        // it logs the removal of connection 2.
        click(dialog(note).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(log.toString(), logged("DELETE /v1/connections/2 -> 200"));
        assertNotNull(AppDriver.waitFor(() -> findText(fragment(home, "ConnectionsFragment").requireView(), "No connections yet")));
    }

    /** J42: blake's profile of Alex keeps Alex's accounts; one back closes it, and Block closes it after the removal. */
    @Test
    public void connectionProfileAccountsBackAndBlock() throws Exception {
        AppDriver.signIn("blake@example.com");
        Activity home = AppDriver.startApp();
        tap(waitForText(home, "Connections"));
        tap(waitForText(home, "Alex Morgan"));
        Fragment detail = AppDriver.waitFor(() -> fragment(home, "ConnectionDetailToolbarFragment"));
        // The lambda yields true or null, so waitFor keeps polling until the phone number is among
        // the profile's texts.
        assertNotNull(AppDriver.waitFor(() -> ComposeSteps.texts(detail.requireView()).contains("+351 555 0100") ? true : null));
        settle(); // the profile reloads from the store half a second after a change
        // Checked again after settle, so the delayed reload from the store must keep the number
        // too.
        assertTrue(ComposeSteps.texts(detail.requireView()).toString(), ComposeSteps.texts(detail.requireView()).contains("+351 555 0100"));

        // One back press must remove the profile fragment entirely.
        home.onBackPressed();
        AppDriver.idle();
        assertNull(fragment(home, "ConnectionDetailToolbarFragment"));

        tap(waitForText(home, "Alex Morgan"));
        Fragment again = AppDriver.waitFor(() -> fragment(home, "ConnectionDetailToolbarFragment"));
        click(again.requireView().findViewById(R.id.E8));
        click(dialog(null).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(log.toString(), logged("DELETE /v1/connections/1 -> 200"));
        // Same true-or-null form: waits until no added ConnectionDetailToolbarFragment is left
        // once the removal of connection 1 is logged.
        assertNotNull(AppDriver.waitFor(() -> fragment(home, "ConnectionDetailToolbarFragment") == null ? true : null));
    }

    /** J43: a meeting's detail: note, add to the calendar, cancel. */
    @Test
    public void meetingDetail() throws Exception {
        Activity home = openConnections();
        tap(waitForText(home, "Blake Chen"));
        tap(waitForText(home, "Graph database chat"));
        waitForText(home, "Sponsor lounge");
        Fragment meeting = AppDriver.waitFor(() -> fragment(home, "MeetingDetailFragment"));

        menu(meeting, R.id.action_note);
        AlertDialog note = dialog(null);
        assertEquals("Bring the benchmark numbers.", input(note).getText().toString());
        input(note).setText("Bring the slides too");
        click(note.getButton(DialogInterface.BUTTON_POSITIVE));
        // Reads the stored meeting straight from the default Realm; try-with-resources closes this
        // instance after the read.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Bring the slides too", realm.where(Meeting.class).equalTo("id", 1L).findFirst().getNote());
        }

        menu(meeting, R.id.action_share);
        // getNextStartedActivity hands back the calendar intent that the share action started and
        // removes it from the queue.
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());

        click(meeting.requireView().findViewById(R.id.button_cancel_meeting));
        click(dialog(note).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(log.toString(), logged("DELETE /v1/meetings/1 -> 200"));
        // Opens and closes a fresh Realm on every poll, and yields null while meeting 1 still
        // exists so that waitFor keeps trying.
        assertNotNull(AppDriver.waitFor(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(Meeting.class).equalTo("id", 1L).findFirst() == null ? true : null;
            }
        }));
    }

    static Fragment fragment(Activity screen, String simpleName) {
        return find(((FragmentActivity) screen).getSupportFragmentManager(), simpleName);
    }

    /**
     * Depth-first over the support fragment manager and every child manager, returning the first
     * added fragment whose simple class name matches; the child managers of a fragment that is not
     * added are still searched.
     */
    private static Fragment find(FragmentManager manager, String simpleName) {
        for (Fragment f : manager.getFragments()) {
            if (f.isAdded() && f.getClass().getSimpleName().equals(simpleName)) return f;
            Fragment inner = find(f.getChildFragmentManager(), simpleName);
            if (inner != null) return inner;
        }
        return null;
    }
}
