/*
 * Opens an event's stream tile, follows the chat button into GroupChatActivity and writes one
 * message straight into ChatStore as another attendee. It then sends one message through the input
 * and checks that both show. The store is cleared before each test, so messages left by an earlier
 * test cannot satisfy the text waits.
 */
package com.zalviren.carbon.view.event.groupchat;

import static com.zalviren.socio.start.AppDriver.waitForText;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore;
import com.stfalcon.chatkit.messages.CountedMessageInput;

import com.zalviren.carbon.view.event.EventSteps;
import com.zalviren.carbon.view.home.pages.chatkit.ChatSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream requests = backend.log;

    @Before
    public void setUp() throws Exception {
        // Without this, a message stored by an earlier test could make waitForText pass too early.
        ChatSteps.clearChatStore();
    }

    /** J48: the live stream's chat shows what attendees wrote and sends the user's own message. */
    @Test
    public void groupChat() throws Exception {
        Activity home = EventSteps.openEvent("Open Source Summit");
        EventSteps.tapTile(home, "Keynote stream");
        AppDriver.click(AppDriver.waitFor(() -> home.findViewById(R.id.text_button_chat)));
        Activity chat = AppDriver.follow(home);
        assertEquals(GroupChatActivity.class, chat.getClass());
        // Blake writes in the same room from his phone.
        ChatStore.add(GroupChatPresenterImpl.roomPathOf(1L, 22L, null, 1L, null, null) + "/messages",
                java.util.Map.of("attendeeId", 1002L, "body", "Great keynote!")).blockingGet();
        // The message was written to the store, not through the UI, and blockingGet finished that
        // write first. Its appearance here shows that the open chat follows the room path built by
        // roomPathOf.
        waitForText(chat, "Great keynote!");

        // The message is sent with the input's own button, and both the sent text and the user's
        // display name must then appear.
        CountedMessageInput input = chat.findViewById(R.id.F4);
        input.getInputEditText().setText("Agreed");
        AppDriver.click(input.getButton());
        waitForText(chat, "Agreed");
        waitForText(chat, "Alex Morgan");
    }
}
