/*
 * Robolectric tests open the home activity's agenda through the shared step helpers and check the
 * agenda lists, the calendar tabs, the happening-now carousel, session details and their dialogs.
 * Backend traffic is checked through the log of the backend rule: assertRequested polls it for a
 * request line that ends in the expected status. Dialogs are found through ShadowDialog's latest
 * dialog. nextDialog needs the dialog seen before it, so that a step waiting for a new dialog does
 * not accept the one still on record.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.fragmentView;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.menuAction;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.openAgenda;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.openSession;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.rowOf;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.shownDialog;
import static com.zalviren.carbon.view.home.pages.events.agenda.AgendaSteps.tap;
import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.findText;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Every test runs on a screen 400dp wide and 3000dp high, as set by the qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AgendaJobsTest {

    /**
     * JUnit 4 builds a new instance of this class for each test method, so each test gets its own
     * rule and its own log.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The log is taken from the rule once, when the field is set, and assertRequested reads its
     * whole text again on each poll.
     */
    private final ByteArrayOutputStream log = backend.log;

    /**
     * Each logged line has the form "METHOD path -> status", so the expected status is part of the
     * match: a join answered with 200 does not satisfy a wait for 409.
     */
    private void assertRequested(String line) throws InterruptedException {
        // When the wait fails, the message holds the full log so the request lines that were made
        // can be read.
        assertNotNull("no " + line + " in\n" + log, waitFor(() -> log.toString().contains(line)));
    }

    /** A shown dialog other than the given one. */
    private static Dialog nextDialog(Dialog previous) throws InterruptedException {
        // Both waits in this method go through AppDriver.waitFor, which polls the lambda until it
        // returns a non-null dialog.
        Dialog dialog = waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // A latest dialog is accepted only if it is different from previous and still showing,
            // so a dismissed dialog or the earlier one is skipped. A null previous accepts any
            // showing dialog.
            return latest != null && latest != previous && latest.isShowing() ? latest : null;
        });
        assertNotNull("no new dialog", dialog);
        return dialog;
    }

    /** J21: the day list narrows to a picked day; My agenda keeps the joined sessions; the lane filter hides a lane. */
    @Test
    public void agendaDaysMyAgendaAndLaneFilter() throws Exception {
        // The joined "Community Roundtable" is listed both on the full list and on My agenda,
        // while the unjoined workshop is listed only on the full list.
        Activity home = openAgenda();
        View all = waitFor(() -> fragmentView(home, AgendaListFragment.class));
        assertNotNull(waitFor(() -> findText(all, "Community Roundtable")));
        View mine = waitFor(() -> fragmentView(home, MyAgendaListFragment.class));
        assertNotNull(waitFor(() -> findText(mine, "Community Roundtable")));
        assertNull(findText(mine, "Hands-on: Your First Patch"));

        // The Workshops lane is turned off through the filter menu. Its workshop then disappears
        // while a session from another lane stays listed.
        menuAction(home, R.id.action_filter);
        AppDriver.toggleLane("Workshops");
        assertNotNull(waitFor(() -> findText(all, "Hands-on: Your First Patch") == null));
        assertNotNull(findText(all, "Designing for Contributors"));

        // Tomorrow, the closing party's day (seed: day+1, UTC).
        tap(findText(fragmentView(home, DayAgendaFragment.class), String.valueOf(LocalDate.now(ZoneOffset.UTC).plusDays(1).getDayOfMonth())));
        // The lane filter stays on after the day tab is picked, so the list now holds only
        // tomorrow's sessions outside Workshops. "Designing for Contributors" drops out and
        // "Closing Party" remains.
        assertNotNull(waitFor(() -> findText(all, "Designing for Contributors") == null));
        assertNotNull(findText(all, "Closing Party"));
    }

    /** Adds the agenda pages among the fragments of the manager and their children, in order. */
    private static void collect(androidx.fragment.app.FragmentManager manager, java.util.List<AgendaStateFragment> found) {
        // The walk is depth first and adds a parent before its children, in getFragments order. A
        // nested agenda page is found however deep it sits.
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AgendaStateFragment) found.add((AgendaStateFragment) fragment);
            collect(fragment.getChildFragmentManager(), found);
        }
    }

    /** J21: a calendar tab picked on the agenda page is picked on the My agenda page too. */
    @Test
    public void calendarTabFollowsOnTheOtherPage() throws Exception {
        Activity home = openAgenda();
        java.util.List<AgendaStateFragment> pages = new java.util.ArrayList<>();
        // The list is cleared before each poll, so retries do not pile up duplicates. The wait
        // needs exactly two pages, more than one tab on the first page so that index 1 exists, and
        // an adapter on the second page's pager so that its current item can change.
        assertNotNull(waitFor(() -> {
            pages.clear();
            collect(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager(), pages);
            return pages.size() == 2 && pages.get(0).getTabLayoutCalendar().getTabCount() > 1
                    && pages.get(1).getViewPagerCalendar().getAdapter() != null;
        }));
        // Tab 1 is picked on the first page, and the wait passes only once the second page's pager
        // has also moved to item 1.
        click(pages.get(0).getTabLayoutCalendar().getTabAt(1).view);
        assertNotNull(waitFor(() -> pages.get(1).getViewPagerCalendar().getCurrentItem() == 1));
    }

    /** J22, J24: the happening-now carousel shows a running session; tapping it opens its detail. */
    @Test
    public void happeningNowOpensSessionDetail() throws Exception {
        Activity home = openAgenda();
        View now = waitFor(() -> fragmentView(home, HappeningNowFragment.class));
        // The carousel's recycler is searched for the running session's card, which waitForListed
        // returns as a TextView.
        TextView card = AppDriver.waitForListed(now.findViewById(R.id.recycler_view_session_list), "Designing for Contributors");
        assertNotNull(card);
        tap(card);
        View detail = waitFor(() -> fragmentView(home, SessionDetailFragment.class));
        assertNotNull(detail);
        // The title is looked for in the detail's toolbar fragment and the room in the detail
        // body, so both parts have to be shown.
        assertNotNull(findText(fragmentView(home, AgendaDetailToolbarFragment.class), "Designing for Contributors"));
        assertNotNull(findText(detail, "Main Hall"));
    }

    /** J23: joining a session that overlaps a joined one asks for a reminder, then shows the conflict dialog. */
    @Test
    public void joiningOverlappingSessionShowsConflict() throws Exception {
        // The shadow alarm manager is set to allow exact alarms before the app starts, for the
        // rest of this test.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity home = openAgenda();
        // rowOf climbs from the title's text view to its row, and the view with id z3 is taken
        // inside that row.
        tap(rowOf(waitForText(home, "Maintainers Q&A")).findViewById(R.id.z3));
        Dialog reminder = shownDialog();
        click(reminder.findViewById(R.id.x));
        // The backend answers 409 to joining session 221, and the test waits for that answer
        // before it looks for the conflict dialog.
        assertRequested("POST /v1/events/1/components/12/sessions/221/join -> 409");
        Dialog conflict = nextDialog(reminder);
        // The message is matched by its start, because its text goes on past the joined session's
        // title.
        assertNotNull(waitFor(() -> textStarting(conflict.getWindow().getDecorView(), "You already joined Release Planning")));
    }

    /** J26: one back closes a session's detail, its sections with it, back to the agenda, which still lists the session. */
    @Test
    public void backClosesSessionDetail() throws Exception {
        Activity home = openAgenda();
        openSession(home, "Opening Keynote: Open by Default");
        assertNotNull(waitFor(() -> fragmentView(home, SessionDetailFragment.class)));
        // The fragment transitions are settled before back is pressed, and the idle afterwards
        // lets the back step finish. Only then can the toolbar fragment be checked as gone without
        // a wait.
        LandingDriver.settle();
        home.onBackPressed();
        AppDriver.idle();
        assertNull(LandingDriver.fragment(home, "AgendaDetailToolbarFragment"));
        // The agenda still lists the keynote after the detail closes.
        waitForText(home, "Opening Keynote: Open by Default");
    }

    /** J26: a note written on the session detail is saved. */
    @Test
    public void sessionDetailSavesNote() throws Exception {
        Activity home = openAgenda();
        openSession(home, "Release Planning");
        assertNotNull(waitFor(() -> fragmentView(home, SessionDetailFragment.class)));
        menuAction(home, R.id.action_note);
        Dialog dialog = shownDialog();
        // The note field is found by walking the dialog's views down to the first EditText.
        EditText input = waitFor(() -> findEdit(dialog.getWindow().getDecorView()));
        input.setText("Bring the roadmap");
        tap(findText(dialog.getWindow().getDecorView(), home.getString(R.string.save_note)));
        // Session 222 is "Release Planning", the same id its reminder and join requests use below.
        assertRequested("POST /v1/events/1/components/12/sessions/222/note -> 200");
    }

    /** J28: a session is joined with a reminder from the detail, then its reminder is changed; the label and the dialog show the chosen one. */
    @Test
    public void reminderIsChanged() throws Exception {
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity home = openAgenda();
        openSession(home, "Release Planning");
        // The label is matched with its trailing space, as the detail shows it.
        tap(waitFor(() -> findText(fragmentView(home, SessionDetailFragment.class), "Set reminder ")));
        Dialog reminder = shownDialog();
        // Picking the option with id D sends the reminder request, and the label then reads "30
        // MIN".
        click(reminder.findViewById(R.id.D));
        assertRequested("POST /v1/events/1/components/12/sessions/222/reminder -> 200");
        TextView label = waitFor(() -> detailText(home, "30 MIN"));
        assertNotNull(label);

        // Tapping the label opens the reminder dialog again. The option with id D is checked and
        // the one with id B is not, so the dialog shows the reminder that was kept.
        tap(label);
        Dialog again = nextDialog(reminder);
        assertTrue(((android.widget.Checkable) again.findViewById(R.id.D)).isChecked());
        assertFalse(((android.widget.Checkable) again.findViewById(R.id.B)).isChecked());

        // The add action on a joined session opens a dialog whose z button sends a join request
        // answered with 200. After it the "30 MIN" label is gone.
        menuAction(home, R.id.action_add);
        Dialog leave = nextDialog(again);
        click(leave.findViewById(R.id.z));
        assertRequested("POST /v1/events/1/components/12/sessions/222/join -> 200");
        assertNotNull(waitFor(() -> detailText(home, "30 MIN") == null));
        // The add action is used once more, and picking B shows the "60 MIN" label.
        menuAction(home, R.id.action_add);
        click(nextDialog(leave).findViewById(R.id.B));
        assertNotNull(waitFor(() -> detailText(home, "60 MIN")));
    }

    /**
     * Returns null while no session detail is shown, so it can be polled during transitions.
     */
    private static TextView detailText(Activity home, String text) {
        View detail = fragmentView(home, SessionDetailFragment.class);
        return detail != null ? findText(detail, text) : null;
    }

    /** J25, J27: participants of a running session; its desktop link is e-mailed, an invalid address refused. */
    @Test
    public void participantsAndWatchOnDesktop() throws Exception {
        Activity home = openAgenda();
        openSession(home, "Designing for Contributors");
        View detail = waitFor(() -> fragmentView(home, AgendaDetailToolbarFragment.class));
        tap(waitFor(() -> findText(detail, home.getString(R.string.tab_participants))));
        // Opening the participants tab loads attendees for session 203, and a listed name is
        // awaited after that.
        assertRequested("GET /v1/events/1/sessions/203/attendees -> 200");
        assertNotNull(waitFor(() -> findText(detail, "Dana Evans")));

        // The view with id Da opens the e-mail dialog, which comes filled with the signed-in
        // address.
        tap(detail.findViewById(R.id.Da));
        Dialog dialog = shownDialog();
        EditText email = waitFor(() -> findEdit(dialog.getWindow().getDecorView()));
        assertEquals("alex@example.com", email.getText().toString());
        tap(findText(dialog.getWindow().getDecorView(), home.getString(R.string.send)));
        assertRequested("POST /v1/events/1/components/12/sessions/203/stream_link -> 200");

        tap(detail.findViewById(R.id.Da));
        Dialog again = nextDialog(dialog);
        // The second dialog is told apart from the first through nextDialog. An address without an
        // @ is refused with a toast, and no request line is awaited.
        waitFor(() -> findEdit(again.getWindow().getDecorView())).setText("not-an-address");
        tap(findText(again.getWindow().getDecorView(), home.getString(R.string.send)));
        assertEquals(home.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The view tree is searched depth first in child order, and the first TextView whose text
     * starts with the prefix is returned, or null if there is none.
     */
    private static TextView textStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The search is depth first over child views, and the first EditText met is returned, or null
     * when the tree has none.
     */
    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
