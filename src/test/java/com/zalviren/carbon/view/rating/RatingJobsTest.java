/*
 * Robolectric job tests for rating a speaker: each opens the Open Source Summit event, goes to its
 * Speakers list and opens a speaker's detail page, from which openRating taps the rating row and
 * follows to RatingDetailActivity. The Backend rule gives every test a freshly seeded stub
 * backend, and the tests read its request log to see that a rating was posted. AppDriver.waitFor
 * runs the main looper between probes, so every check on views or toasts waits for background work
 * to land first.
 */
package com.zalviren.carbon.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {

    /**
     * Starts the stub backend from its seed and empties the local store before each test, then
     * stops it after, so a rating sent in one test is not seen by the next.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * Gets one line per request in the form "METHOD /path -> status"; waitForRequest matches
     * against these lines.
     */
    private final ByteArrayOutputStream log = backend.log;

    /**
     * Expects home to be showing the speaker list. Fails the test unless the tap on the speaker's
     * rating row starts RatingDetailActivity.
     */
    private static Activity openRating(Activity home, String speaker) throws InterruptedException {
        LandingDriver.tap(home, speaker);
        LandingDriver.waitForFragment(home, "CustomDetailToolbarFragment");
        // Returning null keeps waitFor polling, so this waits until row o6 exists and is shown.
        android.view.ViewGroup row = AppDriver.waitFor(() -> {
            android.view.ViewGroup found = LandingDriver.fragment(home, "CustomDetailToolbarFragment").getView().findViewById(R.id.o6);
            return found != null && found.isShown() ? found : null;
        });
        // The row hands its listener to its inner tap area.
        AppDriver.click(row.getChildAt(0).hasOnClickListeners() ? row.getChildAt(0) : tapArea(row));
        Activity rating = AppDriver.follow(home);
        assertEquals(RatingDetailActivity.class, rating.getClass());
        return rating;
    }

    /**
     * Depth-first, in child order, without testing the group itself. Returns the first descendant
     * that has a click listener, or null.
     */
    private static android.view.View tapArea(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child.hasOnClickListeners()) return child;
            if (child instanceof android.view.ViewGroup) {
                android.view.View found = tapArea((android.view.ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** J20: a speaker rated before opens with the earlier answer; a new review is sent. */
    @Test
    public void rateASpeaker() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Speakers");
        LandingDriver.waitForFragment(home, "CustomComponentListFragment");
        Activity rating = openRating(home, "Priya Raman");
        EditText review = AppDriver.waitFor(() -> rating.findViewById(R.id.edit_review));
        // The earlier answer comes from the seed, so this only holds on a fresh backend.
        assertEquals("Loved the keynote.", review.getText().toString());
        TextView submit = rating.findViewById(R.id.text_submit);
        assertTrue(submit.isEnabled());
        review.setText("Still thinking about it.");
        AppDriver.click(submit);
        // The stub refuses a missing rating or one outside 1 to 5, so a 200 also shows that the
        // kept stars were sent along with the new text.
        LandingDriver.waitForRequest(log, "POST /v1/events/1/profiles/1/items/101/rate -> 200");
        // Waits for any toast text to exist before comparing it, because the toast appears only
        // after the reply arrives.
        AppDriver.waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(rating.getString(R.string.rating_submitted), ShadowToast.getTextOfLatestToast());
        // The screen closes itself once the review is accepted.
        assertTrue(rating.isFinishing());
    }

    /** J20: the rating row on a speaker's page draws its five stars at full size, the gaps between them added. */
    @Test
    public void ratingRowStarsKeepTheirSize() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Speakers");
        LandingDriver.waitForFragment(home, "CustomComponentListFragment");
        LandingDriver.tap(home, "Priya Raman");
        LandingDriver.waitForFragment(home, "CustomDetailToolbarFragment");
        android.view.View stars = AppDriver.waitFor(() -> {
            android.view.View found = LandingDriver.fragment(home, "CustomDetailToolbarFragment").getView().findViewById(R.id.a0);
            // A width of 0 means layout has not run yet, and the size check below would fail.
            return found != null && found.isShown() && found.getWidth() > 0 ? found : null;
        });
        float star = home.getResources().getDimension(R.dimen.frame_rating_size);
        // Five stars, plus four gaps of a quarter star each. For example, a 40 px star gives 200 +
        // 40 = 240 px. The 1 px tolerance absorbs rounding of the dimension to whole pixels.
        assertEquals(5 * star + 4 * star / 4, stars.getWidth(), 1f);
    }

    /** J20: a speaker never rated opens with no stars and the submit button off. */
    @Test
    public void noStarsNoSubmit() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.tapTile(home, "Speakers");
        LandingDriver.waitForFragment(home, "CustomComponentListFragment");
        // This speaker has no earlier rating in the seed.
        Activity rating = openRating(home, "Tomás Silva");
        TextView submit = AppDriver.waitFor(() -> rating.findViewById(R.id.text_submit));
        // With no star chosen there is nothing valid to send, so submit stays off.
        assertFalse(submit.isEnabled());
    }
}
