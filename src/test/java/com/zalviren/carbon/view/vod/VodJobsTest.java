/*
 * Checks the on-demand player reached from the summit's landing page. Both tests tap the sponsors
 * row and then the video row, which starts VodPlayerActivity. The first checks the intent extras
 * and control views. The second marks the player ready by calling the listener inside
 * VodPlayerManager through reflection, then opens the caption and settings overlays and moves the
 * seek bar. overlay returns the added fragment in the overlay container, or null.
 */
package com.zalviren.carbon.view.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.Player;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.StreamItemHelper;
import com.zalviren.carbon.provider.manager.vodplayer.VodPlayerManager;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment;
import com.zalviren.carbon.view.player.PlayerSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J56: a video item of the event opens the on-demand player with its stream and controls. */
    @Test
    public void onDemandVideoPlayer() throws Exception {
        Activity home = PlayerSteps.openSummit();
        // scrollToRow taps the row it finds, so the sponsors row is tapped before the video row.
        PlayerSteps.scrollToRow(home, "Sponsors");
        PlayerSteps.scrollToRow(home, "Fabrikam demo reel");
        Activity player = AppDriver.follow(home);
        assertEquals(VodPlayerActivity.class, player.getClass());
        assertEquals(StreamItemHelper.STREAM_CALLER_ITEM, player.getIntent().getIntExtra("streamCaller", -1));
        // The -1 defaults make a missing extra fail the comparison instead of throwing.
        assertEquals(190L, player.getIntent().getLongExtra("streamItemId", -1L));
        assertNotNull(player.findViewById(R.id.A7));
        assertNotNull(player.findViewById(R.id.r3));
        assertNotNull(player.findViewById(R.id.image_cc_settings));
    }

    /** J55/J56: once the video is ready, CC opens the caption languages and settings the caption and TTS settings; a seek shows its time. */
    @Test
    public void onDemandPlayerToolsOnceReady() throws Exception {
        Activity home = PlayerSteps.openSummit();
        PlayerSteps.scrollToRow(home, "Sponsors");
        PlayerSteps.scrollToRow(home, "Fabrikam demo reel");
        FragmentActivity player = (FragmentActivity) AppDriver.follow(home);
        // No media is fetched here: the player's own report that the video is ready is handed in.
        Field interactor = VodPlayerActivity.class.getDeclaredField("vodPlayerInteractor");
        interactor.setAccessible(true);
        // Two private fields read by reflection: the activity's manager, then that manager's
        // player listener; renaming either breaks this test.
        Field listener = VodPlayerManager.class.getDeclaredField("playerListener");
        listener.setAccessible(true);
        ((Player.Listener) listener.get(interactor.get(player))).onPlaybackStateChanged(Player.STATE_READY);
        // Runs posted work from the state change before the controls are clicked.
        AppDriver.idle();

        AppDriver.click(player.findViewById(R.id.image_cc_settings));
        // instanceof on null is false, so a timed-out wait fails this assertion.
        assertTrue(AppDriver.waitFor(() -> overlay(player)) instanceof PlayerLanguageListFragment);
        AppDriver.click(player.findViewById(R.id.a7));
        // Waits for the settings fragment to replace the language list in the same container.
        assertTrue(AppDriver.waitFor(() -> overlay(player) instanceof PlayerSettingsToolbarFragment ? overlay(player) : null) != null);

        SeekBar seekBar = player.findViewById(R.id.q7);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 75, true);
        // Progress 75 shows as 01:15, one minute fifteen, so the label treats progress as seconds.
        assertEquals("01:15", ((TextView) player.findViewById(R.id.V9)).getText().toString());
    }

    private static Fragment overlay(FragmentActivity player) {
        // isAdded filters out a fragment being removed, so the waits keep polling.
        Fragment shown = player.getSupportFragmentManager().findFragmentById(R.id.view_overlay_backdrop);
        return shown != null && shown.isAdded() ? shown : null;
    }
}
