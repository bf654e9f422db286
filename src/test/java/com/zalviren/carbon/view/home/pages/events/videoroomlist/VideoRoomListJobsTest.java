/*
 * Checks an event's meeting rooms list. A closed room's join button reads "Closed" and is
 * disabled, the search box narrows the rows by name, and joining an open room starts
 * VideoChatNestActivity. row climbs from a text view to its list item, so each button is read from
 * the row of the right room.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.carbon.view.videochat.VideoChatNestActivity;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomListJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J34: the rooms are listed (a closed one can't be joined), the search narrows them, Join starts the video room. */
    @Test
    public void browseSearchAndJoin() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.openTile(home, "Meeting rooms");
        View lounge = row(waitForText(home, "Networking Lounge"));
        View greenRoom = row(waitForText(home, "Speaker Green Room"));
        assertEquals("Closed", ((TextView) greenRoom.findViewById(R.id.button_join)).getText().toString());
        assertFalse(greenRoom.findViewById(R.id.button_join).isEnabled());

        SearchView search = LandingDriver.viewOf(home, VideoRoomListFragment.class).findViewById(R.id.search_view);
        // Submit flag false: the list is expected to follow the typed text without a submit.
        search.setQuery("green", false);
        // The wait's result is not checked; the assertNull that follows is what fails if the
        // lounge still shows.
        AppDriver.waitFor(() -> AppDriver.findText(home.getWindow().getDecorView(), "Networking Lounge") == null);
        assertNull(AppDriver.findText(home.getWindow().getDecorView(), "Networking Lounge"));
        search.setQuery("", false);
        // Looked up again after the query is cleared, since the earlier row view was filtered out
        // and may not show the lounge any more.
        lounge = row(waitForText(home, "Networking Lounge"));

        AppDriver.click(lounge.findViewById(R.id.button_join));
        // The first activity the home screen started after the click.
        Intent started = AppDriver.waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull(started);
        assertEquals(VideoChatNestActivity.class.getName(), started.getComponent().getClassName());
    }

    private static View row(View text) {
        // Climbs until the parent is the RecyclerView, so the result is the item view the list
        // holds directly, whichever nested view the text sits in.
        View row = text;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
