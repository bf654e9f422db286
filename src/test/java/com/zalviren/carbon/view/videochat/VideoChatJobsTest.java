package com.zalviren.carbon.view.videochat;

import static com.zalviren.socio.start.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.ChatSteps;
import com.zalviren.carbon.view.player.PlayerSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoChatJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void waitForRequest(String line) throws InterruptedException {
        assertNotNull(line + " not in " + log, AppDriver.waitFor(() -> log.toString().contains(line) ? line : null));
    }

    /** J53: a video room of the event is joined from its list; the participant list shows who is in the call. */
    @Test
    public void videoRoomCallAndParticipants() throws Exception {
        Activity home = PlayerSteps.openSummit();
        PlayerSteps.scrollToRow(home, "Meeting rooms");
        PlayerSteps.tapRow(home, "Join");
        Activity call = AppDriver.follow(home);
        assertEquals(VideoChatNestActivity.class, call.getClass());
        waitForRequest("POST /v1/events/1/components/25/video_rooms/1/join -> 200");
        AppDriver.waitForText(call, "Networking Lounge");
        AppDriver.waitForText(call, "You");

        click(call.findViewById(R.id.J3));
        AppDriver.waitForText(call, "1 participant");
        AppDriver.waitForText(call, "Alex Morgan");

        click(call.findViewById(R.id.N));
        PlayerSteps.tapInDialog(call.getString(R.string.video_chat_leave_positive));
        assertTrue(call.isFinishing());
    }

    /** J52: a video chat requested in a conversation is joined with the local camera and microphone on; its chat button shows the conversation. */
    @Test
    public void oneOnOneVideoCall() throws Exception {
        Activity home = ChatSteps.openChatTab();
        Activity thread = ChatSteps.startConversationWith(home, "Blake Chen");
        ChatSteps.attach(thread, 3);
        AppDriver.waitForText(thread, thread.getString(R.string.video_chat_request_title_own));
        click(thread.findViewById(R.id.O));
        Activity call = AppDriver.follow(thread);
        assertEquals(VideoChatNestActivity.class, call.getClass());
        waitForRequest("POST /v1/video_chats/1/join -> 200");
        AppDriver.waitForText(call, call.getString(R.string.video_chat_title));
        AppDriver.waitForText(call, "You");
        // The local camera and microphone are on once the session started.
        assertTrue(call.findViewById(R.id.I3).isSelected());
        assertTrue(call.findViewById(R.id.F3).isSelected());
        // The microphone button mutes; the camera button stops the camera, and starts it again.
        click(call.findViewById(R.id.I3));
        assertFalse(call.findViewById(R.id.I3).isSelected());
        assertTrue(call.findViewById(R.id.F3).isSelected());
        click(call.findViewById(R.id.F3));
        assertFalse(call.findViewById(R.id.F3).isSelected());
        click(call.findViewById(R.id.F3));
        assertNotNull(AppDriver.waitFor(() -> call.findViewById(R.id.F3).isSelected() ? call : null));

        // The chat button opens the conversation over the call.
        click(call.findViewById(R.id.H3));
        AppDriver.waitForText(call, "Blake Chen");
        AppDriver.waitForText(call, call.getString(R.string.video_chat_request_title_own));
    }
}
