/*
 * Opens an event's polls tile and checks that a closed poll's option is disabled while an open
 * poll's option is enabled. It then votes on the open one and waits for the vote request before
 * reading the new percentage. Options are found by their full label with the percentage included,
 * so the label found changes after the vote.
 */
package com.zalviren.carbon.view.event.polling;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.zalviren.carbon.view.event.EventSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PollingJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream requests = backend.log;

    /** J50: the polls tile lists the polls; a vote on an open one is counted, a closed one takes none. */
    @Test
    public void vote() throws Exception {
        Activity home = EventSteps.openEvent("Open Source Summit");
        Activity polls = EventSteps.openTile(home, "Live polls");
        assertEquals(PollingNestActivity.class, polls.getClass());
        waitForText(polls, "Which track are you most excited about?");
        // The found text view is cast to RadioButton, so the percentage label must belong to the
        // radio button itself.
        RadioButton closed = (RadioButton) waitForText(polls, "Yes (66%)");
        assertFalse(closed.isEnabled());

        RadioButton community = (RadioButton) waitForText(polls, "Community (33%)");
        assertTrue(community.isEnabled());
        click(community);
        // The log is searched with contains, so "-> 20" accepts any status that starts with 20.
        EventSteps.waitForRequest(requests, "POST /v1/events/1/components/24/polling_item/polls/1/vote -> 20");
        // The new percentage, the checked state and the disabled state together show the poll
        // after the vote, which can no longer take a second one.
        RadioButton counted = (RadioButton) waitForText(polls, "Community (50%)");
        assertTrue(counted.isChecked());
        assertFalse(counted.isEnabled());
    }
}
