/*
 * Opens an event's Q&A tile and checks the listed questions and an asker's name. It clicks the
 * view with id J7, sends a question and checks that the question's row carries the anonymous
 * label. The row is taken as the parent of the sent text, so the label must sit in that same
 * parent.
 */
package com.zalviren.carbon.view.event.qanda;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.event.EventSteps;
import com.zalviren.carbon.view.home.pages.chatkit.ChatSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QAJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream requests = backend.log;

    /** J49: the Q&A tile lists the questions; one asked anonymously is sent so and shown unnamed. */
    @Test
    public void askAnonymously() throws Exception {
        Activity home = EventSteps.openEvent("Open Source Summit");
        Activity qa = EventSteps.openTile(home, "Ask the speakers");
        assertEquals(QANestActivity.class, qa.getClass());
        waitForText(qa, "Will the slides be shared after the talks?");
        waitForText(qa, "Blake Chen");

        // The view with id T3 must be visible before the click below.
        View anonymousRow = qa.findViewById(R.id.T3);
        assertEquals(View.VISIBLE, anonymousRow.getVisibility());
        click(qa.findViewById(R.id.J7));
        ChatSteps.send(qa, "Is there a recording?");
        // The POST is awaited before the list is read, so the row checked below is the one shown
        // after the question went to the backend.
        EventSteps.waitForRequest(requests, "POST /v1/events/1/components/23/qa_item/question_and_answer/questions -> 20");
        TextView asked = waitForText(qa, "Is there a recording?");
        // Only the text's direct parent is searched for the anonymous label.
        View row = (View) asked.getParent();
        assertTrue(AppDriver.findText(row, qa.getString(R.string.qa_anonymous)) != null);
    }
}
