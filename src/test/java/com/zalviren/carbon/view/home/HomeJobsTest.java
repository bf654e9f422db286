/*
 * Launches the splash screen with a push-style intent that names an event and follows it to
 * HomeActivity. It accepts a terms dialog and checks that the event landing shows with the current
 * event set. It then switches the pager page, presses back and confirms the exit dialog, checking
 * that the activity finishes. Sign-in runs before each test, so the splash is expected to lead
 * straight to home.
 */
package com.zalviren.carbon.view.home;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.me.MeToolbarFragment;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    @Before
    public void setUp() throws Exception {
        AppDriver.signIn("alex@example.com");
    }

    /** J06: a push payload naming an event asks once for the event's terms, then opens it; tabs switch; back asks before leaving. */
    @Test
    public void pushPayloadOpensEventAfterTermsThenTabsAndExit() throws Exception {
        // The extras type "event" and event_id "1" are what lead home to open event 1, as the
        // EventHelper assertion below checks.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("type", "event").putExtra("event_id", "1");
        // setup runs the splash activity through its lifecycle, and follow gives the activity it
        // started.
        Activity home = follow(Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get());
        assertEquals(HomeActivity.class, home.getClass());

        assertNotNull(ScreenPrinter.describe(home), ShellSteps.waitForDialogText(home, home.getString(R.string.M5)));
        click(ShellSteps.dialogText(home, home.getString(R.string.K5)));
        assertNotNull(ScreenPrinter.describe(home), AppDriver.waitFor(() -> ShellSteps.shown(home, EventLandingFragment.class)));
        // This runs after the landing shows, so a terms dialog raised again on opening the event
        // would be caught.
        assertNull("a second terms dialog", ShellSteps.dialogText(home, home.getString(R.string.M5)));
        assertEquals(1L, EventHelper.getCurrentEvent().getId());

        ViewPager pager = home.findViewById(R.id.Sa);
        click(home.findViewById(R.id.E4));
        // The click is expected to move the pager to index 4; the fragment wait then confirms that
        // the page content is on screen, not only the index.
        assertEquals(4, pager.getCurrentItem());
        assertNotNull(AppDriver.waitFor(() -> ShellSteps.shown(home, MeToolbarFragment.class)));

        home.onBackPressed();
        assertNotNull(ScreenPrinter.describe(home), ShellSteps.waitForDialogText(home, home.getString(R.string.s1)));
        // The latest dialog is cast to the AppCompat AlertDialog, so the exit dialog must be of
        // that type for getButton to reach its positive button.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        // isFinishing shows that the positive button ends the activity.
        assertTrue(home.isFinishing());
    }
}
