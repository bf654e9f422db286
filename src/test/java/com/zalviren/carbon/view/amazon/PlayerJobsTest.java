/*
 * Opens the keynote stream screen against a test backend. It then checks the screen's feature
 * rows, and that the stream outlives a pause but not a close. Checks read the backend's request
 * log or the fragment in the screen's panel container, waiting through AppDriver until the
 * asynchronous UI settles.
 */
package com.zalviren.carbon.view.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment;
import com.zalviren.carbon.view.event.qanda.QAToolbarFragment;
import com.zalviren.carbon.view.player.PlayerSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * Field initialisers run in order, so backend is already set when its log is read here.
     */
    private final ByteArrayOutputStream log = backend.log;

    /** J54: the live stream plays with its caption tokens and opens its Q&A, chat and custom tab. */
    @Test
    public void liveStreamPlayerWithChatQaPollsAndCustomTab() throws Exception {
        Activity player = PlayerSteps.openKeynotePlayer();
        // The log is also the failure message, so a miss shows every request made.
        assertTrue(log.toString(), log.toString().contains("POST /v1/events/1/streams/sse_token -> 200"));
        AppDriver.waitForText(player, "Keynote stream");
        AppDriver.waitForText(player, "Polls");

        PlayerSteps.tapRow(player, "Q&A");
        assertTrue(AppDriver.waitFor(() -> panel(player)) instanceof QAToolbarFragment);
        AppDriver.waitForText(player, "Ask anonymously");
        assertTrue(log.toString(), log.toString().contains("GET /v1/events/1/components/22/live_streams/1/question_and_answer -> 200"));
        // Back closes the panel before the next row is tapped.
        player.onBackPressed();
        AppDriver.idle();

        PlayerSteps.tapRow(player, "Chat");
        assertTrue(AppDriver.waitFor(() -> panel(player)) instanceof GroupChatToolbarFragment);
        player.onBackPressed();
        AppDriver.idle();

        PlayerSteps.tapRow(player, "Schedule");
        // The custom tab does not open a panel. The screen starts a view intent for the configured
        // link instead.
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://opensource-summit.example.com/schedule", web.getDataString());
    }

    /** J54: leaving the player and coming back keeps the stream; closing the player lets it go. */
    @Test
    public void streamKeptAcrossAPauseAndReleasedAtClose() throws Exception {
        AmazonPlayerActivity player = (AmazonPlayerActivity) PlayerSteps.openKeynotePlayer();
        AmazonPlayerInteractor stream = player.amazonPlayerInteractor;
        // Waits until the stream reports prepared before the lifecycle calls begin.
        assertNotNull(AppDriver.waitFor(() -> stream.isPrepared() ? stream : null));
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause then resume leaves the prepared stream in place. The full pause, stop and destroy
        // order of a closing screen releases it.
        system.callActivityOnPause(player);
        system.callActivityOnResume(player);
        assertTrue(stream.isPrepared());
        system.callActivityOnPause(player);
        system.callActivityOnStop(player);
        system.callActivityOnDestroy(player);
        assertFalse(stream.isPrepared());
    }

    private static Fragment panel(Activity player) {
        Fragment shown = ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(R.id.frameFragmentContainer);
        // Returns null until the fragment is added, so waitFor keeps waiting while the transaction
        // is still pending.
        return shown != null && shown.isAdded() ? shown : null;
    }
}
