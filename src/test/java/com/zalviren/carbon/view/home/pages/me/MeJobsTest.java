/*
 * Drives the Me tab end to end: the profile and accounts it shows, profile editing, adding and
 * deleting an account, logging out, and deleting the account behind a password check. openMe gets
 * past the terms dialog and opens the tab. tapMenu runs a screen's toolbar items, and openSettings
 * and confirmDialog lead into Settings and its confirmations. Outcomes are checked against the
 * backend's request log, the shown views and SessionManager's state. rowShowing and firstEditText
 * find list rows and dialog inputs by their content.
 */
package com.zalviren.carbon.view.home.pages.me;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.ComposeSteps;
import com.zalviren.carbon.view.home.ShellSteps;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The rule's own buffer of request lines; asserts pass it as their message so failures show
     * every request.
     */
    private final ByteArrayOutputStream log = backend.log;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as alex.
        AppDriver.signIn("alex@example.com");
    }

    /** Opens the Me tab from Home and gives its fragment. */
    static MeToolbarFragment openMe(Activity home) throws InterruptedException {
        // the current event's terms come first
        click(ShellSteps.waitForDialogText(home, home.getString(R.string.K5)));
        click(home.findViewById(R.id.E4));
        // Waits until ShellSteps.shown yields the fragment; a null result fails with the screen
        // printed.
        MeToolbarFragment me = AppDriver.waitFor(() -> ShellSteps.shown(home, MeToolbarFragment.class));
        assertNotNull(ScreenPrinter.describe(home), me);
        return me;
    }

    /** Taps a toolbar menu item of the fragment's screen. */
    static void tapMenu(View screen, int itemId) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Unlike the wall suite's menu helper, this one does not assert that the item was handled;
        // idle runs the item's effects.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle();
    }

    /** J58: the Me tab shows my profile and accounts; edit mode opens my profile form, whose save reaches the server and the tab; my accounts are not asked for again and again. */
    @Test
    public void meTabShowsProfileAndEditsIt() throws Exception {
        Activity home = startApp();
        MeToolbarFragment me = openMe(home);
        View page = me.getView();
        AppDriver.waitForText(home, "Alex Morgan");
        assertNotNull(AppDriver.findText(page, "Northwind Labs"));
        // Polls the page's texts until they include the phone number, yielding that text, or null
        // while it is missing.
        String accounts = AppDriver.waitFor(() -> {
            String shown = ComposeSteps.texts(page).toString();
            return shown.contains("+351 555 0100") ? shown : null;
        });
        assertNotNull(ComposeSteps.texts(page).toString(), accounts);

        // Edit mode is switched on first, since text_edit_info is tapped only after it.
        tapMenu(page, R.id.action_edit);
        click(page.findViewById(R.id.text_edit_info));
        View form = ShellSteps.waitForFragment(home, UserInfoFragment.class);
        assertNotNull(ScreenPrinter.describe(home), form);
        EditText title = form.findViewById(R.id.text_input_title);
        assertEquals("Product Manager", title.getText().toString());
        title.setText("Head of Product");
        click(form.findViewById(R.id.btn_next));

        // The form closing is the sign that the save has finished.
        assertNotNull(ScreenPrinter.describe(home), AppDriver.waitFor(() -> ShellSteps.shown(home, UserInfoFragment.class) == null));
        assertTrue(log.toString(), log.toString().contains("PATCH /v1/users/me/profile -> 200"));
        assertNotNull(ScreenPrinter.describe(home), AppDriver.waitFor(() -> AppDriver.findText(page, "Head of Product")));
        // The session's profile must hold the new title too, not just the page.
        assertEquals("Head of Product", SessionManager.getCurrentProfile().getTitle());
        // my accounts are loaded once a session change, not again and again
        long until = System.currentTimeMillis() + 3_000;
        // A fixed three-second window lets any repeated account reloads show up in the log before
        // they are counted.
        AppDriver.waitFor(() -> System.currentTimeMillis() > until ? true : null);
        // split gives one more piece than there are matches, so minus one is the count. A log
        // holding the line twice splits into three pieces, which counts as two. More than four
        // loads fails.
        assertTrue(log.toString(), log.toString().split("GET /v1/users/me/accounts ").length - 1 <= 4);
    }

    /** J59: edit accounts: add a website account through its input dialog, then delete it. */
    @Test
    public void addsAndDeletesAnAccount() throws Exception {
        Activity home = startApp();
        View page = openMe(home).getView();
        AppDriver.waitForText(home, "Alex Morgan");
        tapMenu(page, R.id.action_edit);
        click(page.findViewById(R.id.text_edit_account_list));
        View edit = ShellSteps.waitForFragment(home, EditAccountsFragment.class);
        assertNotNull(ScreenPrinter.describe(home), edit);

        RecyclerView types = AppDriver.waitFor(() -> {
            // Both lists use the recycler_list id, so each one is found through its own container.
            RecyclerView list = edit.findViewById(R.id.container_add_account).findViewById(R.id.recycler_list);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        // The row is found by the name AccountHelper gives for type 10, not by fixed text.
        View website = AppDriver.waitFor(() -> rowShowing(types, AccountHelper.getTypeName(10)));
        assertNotNull(website);
        click(website);
        Dialog input = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog counts only once it is showing and holds an EditText, which passes over
            // other dialogs that may be the latest.
            return latest != null && latest.isShowing() && firstEditText(latest.getWindow().getDecorView()) != null ? latest : null;
        });
        assertNotNull(input);
        EditText field = firstEditText(input.getWindow().getDecorView());
        field.setText("https://alex.example.com");
        click(((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE));

        // Added accounts appear in the update container's list, not in the list of types.
        RecyclerView mine = edit.findViewById(R.id.container_update_account).findViewById(R.id.recycler_list);
        View added = AppDriver.waitFor(() -> rowShowing(mine, "https://alex.example.com"));
        assertNotNull(ComposeSteps.texts(mine).toString(), added);
        assertTrue(log.toString(), log.toString().contains("POST /v1/users/me/accounts -> 200"));

        click(added.findViewById(R.id.compose_delete_container));
        assertNotNull(AppDriver.waitFor(() -> rowShowing(mine, "https://alex.example.com") == null));
        // The new account is deleted on the backend under id 6.
        assertTrue(log.toString(), log.toString().contains("DELETE /v1/users/me/accounts/6 -> 200"));
    }

    /** Opens Settings from the Me tab's menu and gives its screen. */
    private static View openSettings(Activity home) throws InterruptedException {
        // Settings sits behind the Me tab's menu, so openMe runs first, terms dialog included.
        tapMenu(openMe(home).getView(), R.id.action_settings);
        View settings = ShellSteps.waitForFragment(home, SettingsFragment.class);
        assertNotNull(ScreenPrinter.describe(home), settings);
        return settings;
    }

    /** Taps the positive button of the dialog showing the text. */
    private static void confirmDialog(Activity home, String text) throws InterruptedException {
        assertNotNull(ScreenPrinter.describe(home), ShellSteps.waitForDialogText(home, text));
        // The text check above makes sure the wanted dialog showed before the latest dialog is
        // cast and confirmed.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** J60: log out from Settings after confirming: the server hears it, the session is gone, the app restarts at Welcome. */
    @Test
    public void logsOutToWelcome() throws Exception {
        Activity home = startApp();
        View settings = openSettings(home);
        // ComposeSteps.click returns false when no such text is found, and the failure message
        // lists the screen's texts.
        assertTrue(ComposeSteps.texts(settings).toString(), ComposeSteps.click(settings, home.getString(R.string.settings_logout)));
        confirmDialog(home, home.getString(R.string.settings_logout_message));

        // Two activity starts separate home from Welcome, hence follow twice.
        Activity welcome = AppDriver.follow(AppDriver.follow(home));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(log.toString(), log.toString().contains("POST /v1/users/logout -> 200"));
        // After logout no session token may remain.
        assertNull(SessionManager.getInstance().getToken());
    }

    /** J60: deleting the account asks for the password again: a wrong one keeps the account and ends the progress with its message, the right one deletes it. */
    @Test
    public void deletesAccountOnlyWithTheRightPassword() throws Exception {
        Activity home = startApp();
        View settings = openSettings(home);
        // The wrong password runs first and must change nothing; the right one, on the second
        // pass, leads to deletion.
        for (String password : new String[]{"wrong-password", AppDriver.PASSWORD}) {
            assertTrue(ComposeSteps.click(settings, home.getString(R.string.settings_delete_account)));
            confirmDialog(home, home.getString(R.string.settings_delete_message));
            assertNotNull(ShellSteps.waitForDialogText(home, home.getString(R.string.settings_password_message)));
            // The prompt is taken as the latest dialog once the password message has appeared.
            Dialog prompt = ShadowDialog.getLatestDialog();
            firstEditText(prompt.getWindow().getDecorView()).setText(password);
            click(((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE));
            if (!AppDriver.PASSWORD.equals(password)) {
                // For a wrong password, the app's GET of the user is awaited before its error
                // message is checked.
                AppDriver.waitFor(() -> log.toString().contains("GET /v1/users/me -> 200") ? true : null);
                assertNotNull(ShellSteps.waitForMessage(home, "The password is invalid or the user does not have a password."));
                // The supplier never returns a value, so this wait only lets time pass, and any
                // late request shows in the log before the checks below.
                AppDriver.waitFor(() -> null);
                assertFalse(log.toString(), log.toString().contains("DELETE"));
                assertNotNull(SessionManager.getInstance().getToken());
                // Any progress dialog still showing after the failed attempt fails the test.
                assertFalse("progress dialog left up", ShadowDialog.getShownDialogs().stream()
                        .anyMatch(dialog -> dialog instanceof FrameProgressDialog && dialog.isShowing()));
            }
        }
        // Only the right password leads here, and the app then restarts at Welcome after two
        // activity starts.
        Activity welcome = AppDriver.follow(AppDriver.follow(home));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // The account is deleted on the backend as user 1.
        assertTrue(log.toString(), log.toString().contains("DELETE /v1/users/1 -> 200"));
    }

    private static View rowShowing(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ComposeSteps.texts(row).contains(text)) return row;
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        // Depth-first in child order; the first EditText found is returned, or null if there is
        // none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
