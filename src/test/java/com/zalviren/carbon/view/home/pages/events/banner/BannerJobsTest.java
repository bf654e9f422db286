/*
 * Robolectric test that signs in, opens the seeded event from Home past its consent dialog, and
 * checks that the landing shows a banner carousel whose first banner starts an activity carrying
 * the banner's link.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    @Before
    public void setUp() throws Exception {
        AppDriver.signIn("alex@example.com");
    }

    /** J12: an event with the banners layout shows its banner carousel above the tiles; a banner opens its link. */
    @Test
    public void bannerCarousel() throws Exception {
        Activity home = AppDriver.startApp();
        EventSteps.tapText(home, "Open Source Summit");
        EventSteps.tapDialogText(home, "Continue");
        EventLandingFragment landing = EventSteps.waitForFragment(home, EventLandingFragment.class);
        BannersFragment banners = EventSteps.waitForFragment(home, BannersFragment.class);
        // The wait's boolean result is asserted, so the test fails if the landing's view never
        // becomes visible.
        assertTrue(waitFor(() -> landing.getView().findViewById(R.id.c1).getVisibility() == View.VISIBLE));
        RecyclerView list = banners.getView().findViewById(R.id.w6);
        // Children exist only once banner items are bound; the screen dump explains a failure.
        assertTrue(ScreenPrinter.describe(home), waitFor(() -> list.getChildCount() > 0));
        click(list.getChildAt(0));
        // Robolectric records started activities instead of running them; the wait polls until the
        // click has started one.
        Intent opened = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull(ScreenPrinter.describe(home), opened);
        // The started intent must carry the banner's link as its data.
        assertEquals("https://opensource-summit.example.com/live", opened.getDataString());
    }
}
