/*
 * One Robolectric test opens the Follow us tile of Open Source Summit, waits for its list of
 * social accounts and taps the first one, expecting a view intent for that account's page.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowUsJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J35: the event's social accounts are listed and a tap opens the account's page. */
    @Test
    public void socialAccountsOpenTheirPages() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.openTile(home, "Follow us");
        RecyclerView list = LandingDriver.viewOf(home, FollowUsListFragment.class).findViewById(R.id.E6);
        // The list must show exactly three rows, one per account the backend serves.
        assertNotNull("no social accounts listed", AppDriver.waitFor(() -> list.getChildCount() == 3));

        AppDriver.click(list.getChildAt(0));
        // Robolectric records started activities instead of launching them, and the first recorded
        // intent is read back here.
        Intent opened = AppDriver.waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string is also the failure message, so a wrong link is printed.
        assertTrue(opened.getDataString(), opened.getDataString().contains("ossummit"));
    }
}
