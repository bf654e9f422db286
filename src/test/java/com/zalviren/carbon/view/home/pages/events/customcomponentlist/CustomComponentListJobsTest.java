/*
 * Robolectric test for the event's speakers list: it opens the Speakers tile, waits for the items
 * request and the three loaded items, then checks that the search narrows the adapter to matching
 * items, that a query with no hits shows the empty text, and that turning off a category lane
 * hides that lane's items.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomComponentListJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The backend rule's buffer, read by waitForRequest.
     */
    private final ByteArrayOutputStream log = backend.log;

    /** J16: the speakers list loads its items, the search narrows it, down to none, and a category lane filters it. */
    @Test
    public void speakersListSearch() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Speakers");
        View list = LandingDriver.waitForFragment(home, "CustomComponentListFragment").getView();
        LandingDriver.waitForRequest(log, "GET /v1/events/1/components/16/items -> 200");
        AppDriver.waitForText(home, "Priya Raman");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The wait's result is not checked, so the count is asserted on the next line.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());

        // The search matches the info line too ("Design Lead, Kumo").
        SearchView search = list.findViewById(R.id.search_view);
        // Passing false only sets the query; the list is filtered as the text changes, without a
        // submit.
        search.setQuery("kumo", false);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        AppDriver.waitForText(home, "Mei Tanaka");
        assertNull(AppDriver.findText(list, "Priya Raman"));

        search.setQuery("nobody here", false);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertNull(AppDriver.findText(list, "Mei Tanaka"));
        AppDriver.waitForText(home, "No results");

        // The query is cleared first so only the lane filter narrows the list.
        search.setQuery("", false);
        AppDriver.click(list.findViewById(R.id.image_filter));
        AppDriver.toggleLane("Keynote");
        // Turning one lane off leaves two of the three items.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertNull(AppDriver.findText(list, "Priya Raman"));
        AppDriver.waitForText(home, "Tomás Silva");
    }
}
