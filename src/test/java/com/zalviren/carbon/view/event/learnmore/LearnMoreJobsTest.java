/*
 * Opens LearnMoreActivity straight from the home screen with an explicit intent and taps its two
 * rows. It reads the intents Robolectric records rather than launching anything.
 */
package com.zalviren.carbon.view.event.learnmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.ChatSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnMoreJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J51: the learn-more rows open the website's and the event's pages (nothing in the app starts this screen yet). */
    @Test
    public void learnMoreLinks() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        Activity learnMore = AppDriver.open(new Intent(home, LearnMoreActivity.class));
        String url = learnMore.getString(R.string.learn_more_website_url);

        ChatSteps.tap(learnMore, learnMore.getString(R.string.learn_more_website_title));
        // getNextStartedActivity takes the recorded intents in order, so each tap's intent must be
        // read once, right after its tap.
        Intent website = shadowOf(learnMore).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(url, website.getDataString());

        ChatSteps.tap(learnMore, learnMore.getString(R.string.learn_more_event_title));
        // The event row is expected to open the same URL string as the website row.
        assertEquals(url, shadowOf(learnMore).getNextStartedActivity().getDataString());
    }
}
