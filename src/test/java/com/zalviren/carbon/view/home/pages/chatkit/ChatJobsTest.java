/*
 * Drives the chat tab end to end against the backend and the shared ChatStore. It starts and lists
 * a conversation and adds partner messages straight into the store. It sends a video chat request
 * and uses the conversation details to mute, pick members and block. It proposes a meeting that
 * the partner accepts after signing in as the second user. Backend effects are checked by
 * searching the request log text, and the store is cleared before each test so earlier messages do
 * not leak in.
 */
package com.zalviren.carbon.view.home.pages.chatkit;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity;
import com.zalviren.carbon.view.videochat.VideoChatNestActivity;
import com.zalviren.socio.start.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * Bound to the rule's log when the instance is built; waitForRequest searches it as one string
     * on each poll.
     */
    private final ByteArrayOutputStream requests = backend.log;

    @Before
    public void setUp() throws Exception {
        ChatSteps.clearChatStore();
    }

    private void waitForRequest(String line) throws InterruptedException {
        // contains on the whole log means any earlier matching line satisfies the wait, and a
        // suffix such as "-> 20" accepts any status that starts with 20.
        assertNotNull(line + " not in " + requests, waitFor(() -> requests.toString().contains(line) ? line : null));
    }

    /** J44: the chat tab starts a conversation with a picked connection and then lists it. */
    @Test
    public void conversationList() throws Exception {
        Activity home = ChatSteps.openChatTab();
        // The empty state must show first, so the conversation listed later comes from this test.
        waitForText(home, home.getString(R.string.no_conversations));

        Activity thread = ChatSteps.startConversationWith(home, "Blake Chen");
        ChatSteps.send(thread, "Hello Blake");
        waitForText(thread, "Hello Blake");

        // These are checked on the home activity while the thread is still open, so the list must
        // update without going back.
        waitForText(home, "Blake Chen");
        waitForText(home, "Hello Blake");
    }

    /** J45: a thread shows sent and received texts, and a video chat request the user can join. */
    @Test
    public void chatThread() throws Exception {
        Activity home = ChatSteps.openChatTab();
        Activity thread = ChatSteps.startConversationWith(home, "Blake Chen");
        ChatSteps.send(thread, "Hello Blake");
        waitForText(thread, "Hello Blake");
        // Blake answers from his own phone.
        String conversationId = thread.getIntent().getStringExtra("conversationId");
        // Sender id 2L writes straight to the store, and blockingGet completes the write before
        // the wait. The message arriving in the open thread shows that the thread follows the
        // store.
        ChatStore.addTextMessage(conversationId, 2L, "Hi Alex").blockingGet();
        waitForText(thread, "Hi Alex");

        // attach picks an entry by its position, index 3 here and 2 in proposeMeeting, so
        // reordering that menu changes which flow runs.
        ChatSteps.attach(thread, 3);
        waitForRequest("POST /v1/video_chats -> 20");
        waitForText(thread, thread.getString(R.string.video_chat_request_title_own));
        click(thread.findViewById(R.id.O));
        // The join intent is read from the shadow rather than launched; it must target
        // VideoChatNestActivity with type "oneOnOne".
        Intent call = shadowOf(thread).getNextStartedActivity();
        assertEquals(VideoChatNestActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("oneOnOne", call.getStringExtra("videoChatType"));
    }

    /** J46: details mute the conversation, offer no member twice, and blocking hides it. */
    @Test
    public void conversationDetails() throws Exception {
        Activity home = ChatSteps.openChatTab();
        Activity thread = ChatSteps.startConversationWith(home, "Blake Chen");
        String conversationId = thread.getIntent().getStringExtra("conversationId");
        ChatSteps.menu(thread, "MessageListToolbarFragment", R.id.g);
        ChatSteps.waitForFragment(thread, "ConversationDetailFragment");
        waitForText(thread, "Blake Chen");

        SwitchCompat notifications = thread.findViewById(R.id.switch_chat_notification);
        // Notifications start on, so one click mutes, and the store must then report true for this
        // conversation and user 1L.
        assertTrue(notifications.isChecked());
        click(notifications);
        // test() subscribes at once, and waitFor polls its collected values until true appears;
        // dispose ends the subscription before the test moves on.
        io.reactivex.rxjava3.observers.TestObserver<Boolean> muted = ChatStore.observeMuted(conversationId, 1L).test();
        assertNotNull(waitFor(() -> muted.values().contains(true) ? muted : null));
        muted.dispose();

        ChatSteps.menu(thread, "ConversationDetailFragment", R.id.action_add);
        Activity picker = AppDriver.follow(thread);
        assertEquals(SelectMembersActivity.class, picker.getClass());
        waitForText(picker, picker.getString(R.string.title_add_members));
        // The conversation's existing member must be absent from the picker.
        assertEquals(null, AppDriver.findText(picker.getWindow().getDecorView(), "Blake Chen"));
        // Returns from the picker to the thread before the block step.
        ChatSteps.back(picker, thread);

        click(thread.findViewById(R.id.text_block_action));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the block is expected to delete connection 2, after which the home list shows
        // the empty state again.
        waitForRequest("DELETE /v1/connections/2 -> 20");
        waitForText(home, home.getString(R.string.no_conversations));
    }

    /** J47: a meeting proposal shows its length as hours and minutes, needs a location, then goes to the back end and into the thread, where the partner accepts it. */
    @Test
    public void proposeMeeting() throws Exception {
        Activity home = ChatSteps.openChatTab();
        Activity thread = ChatSteps.startConversationWith(home, "Blake Chen");
        ChatSteps.attach(thread, 2);
        TextView length = ChatSteps.waitForFragment(thread, "RequestMeetingFragment").requireView().findViewById(R.id.b9);
        waitForText(thread, "Alex & Blake");
        // The length reads as hours:minutes, so the default is 0:15 and picking 1 hour 15 minutes
        // gives 1:15.
        assertEquals("0:15", length.getText().toString());
        click(thread.findViewById(R.id.d7));
        TimePickerDialog lengthPicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        lengthPicker.updateTime(1, 15);
        lengthPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1:15", length.getText().toString());

        click(thread.findViewById(R.id.k7));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months in updateDate are zero-based, so 0 is the first month.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's callback open the time picker, which is then the latest
        // dialog.
        AppDriver.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        ChatSteps.menu(thread, "RequestMeetingFragment", R.id.action_propose);
        // Proposing without a location must show the error and send nothing; the log must not
        // contain the offer path.
        waitForText(thread, thread.getString(R.string.error_meeting_location_empty));
        assertTrue(!requests.toString().contains("/v1/meetings/offer"));

        ((EditText) thread.findViewById(R.id.u0)).setText("Sponsor lounge");
        ChatSteps.menu(thread, "RequestMeetingFragment", R.id.action_propose);
        waitForRequest("POST /v1/meetings/offer -> 20");
        waitForText(thread, "Sponsor lounge");

        // Blake answers the proposal in his own thread (J45: meeting requests).
        AppDriver.signIn("blake@example.com");
        // After signIn as the second user, starting the app gives that user's home; the request
        // log stays the same one, so the respond wait reads it too.
        Activity blakeHome = AppDriver.startApp();
        click(blakeHome.findViewById(R.id.T));
        android.view.View conversations = waitFor(() -> blakeHome.findViewById(R.id.dialog_list));
        // The found text view has no click listener, so the loop below climbs parents until it
        // reaches the clickable row.
        android.view.View row = waitFor(() -> AppDriver.findText(conversations, "Alex Morgan"));
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        click(row);
        Activity blakeThread = AppDriver.follow(blakeHome);
        click(waitFor(() -> blakeThread.findViewById(R.id.a)));
        // Any logged line containing "/respond -> 20" satisfies the wait.
        waitForRequest("/respond -> 20");
        waitForText(blakeThread, blakeThread.getString(R.string.meeting_status_accepted));
    }
}
