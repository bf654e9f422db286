package com.zalviren.carbon.view.home.pages.events;

import static com.zalviren.socio.start.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsHomeJobsTest {

    /** Partner Day (dana's, not a community) ended 12 days ago. */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend(seed -> seed.replace("day+10@", "day-12@"));

    /** J07: the events home lists the user's upcoming and community events; a card opens the event's landing. */
    @Test
    public void eventsHomeOpensLanding() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = startApp();
        assertEquals(HomeActivity.class, home.getClass());
        AppDriver.waitForText(home, "Winter Meetup");
        AppDriver.waitForText(home, "Hybrid event");
        EventSteps.tapText(home, "Open Source Summit");
        EventSteps.tapDialogText(home, "Continue");
        EventLandingFragment landing = EventSteps.waitForFragment(home, EventLandingFragment.class);
        TextView title = landing.getView().findViewById(R.id.k9);
        assertTrue(ScreenPrinter.describe(home), AppDriver.waitFor(() -> "Open Source Summit".contentEquals(title.getText())));
        assertEquals(1L, EventHelper.getCurrentEvent().getId());
    }

    /** J07: an ended event of the user is listed in the Past section and opens its landing. */
    @Test
    public void pastSectionListsEndedEventAndOpensIt() throws Exception {
        AppDriver.signIn("dana@example.com");
        Activity home = startApp();
        EventSteps.tapText(home, "Partner Day");
        EventSteps.tapDialogText(home, "Continue");
        EventLandingFragment landing = EventSteps.waitForFragment(home, EventLandingFragment.class);
        TextView title = landing.getView().findViewById(R.id.k9);
        assertTrue(ScreenPrinter.describe(home), AppDriver.waitFor(() -> "Partner Day".contentEquals(title.getText())));
        assertEquals(3L, EventHelper.getCurrentEvent().getId());
    }

    /** J07: a user with no events sees the header that invites to search for one. */
    @Test
    public void noEventsShowsSearchHeader() throws Exception {
        AppDriver.signIn("fran@example.com");
        Activity home = startApp();
        assertTrue(ScreenPrinter.describe(home), AppDriver.waitFor(
                () -> ScreenPrinter.describe(home).contains("No events yet\nSearch for an event to join")));
    }
}
