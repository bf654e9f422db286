/*
 * Opens the simple video screen through its starter intent on Robolectric, then reads the screen's
 * player and back button fields directly to check playback and closing.
 */
package com.drarerex.frame.view.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.zalviren.socio.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameHelperJobsTest {

    /** J57: the simple video screen, opened through its Builder, plays the given video and its back closes it. */
    @Test
    public void simpleVideoScreenPlaysTheGivenVideo() {
        Uri video = Uri.parse("https://stream.example.com/oss/fabrikam/demo.mp4");
        FrameExoPlayerSimpleActivity screen = Robolectric.buildActivity(FrameExoPlayerSimpleActivity.class,
                new FrameExoPlayerSimpleActivity.Builder().withVideoUri(video).getStarterIntent(RuntimeEnvironment.getApplication()))
                .setup().get();

        Player player = screen.playerView.getPlayer();
        // localConfiguration holds the URI the media item was built with, so this shows the
        // Builder's URI reached the player unchanged.
        assertEquals(video, player.getCurrentMediaItem().localConfiguration.uri);
        // playWhenReady true means playback starts as soon as the player is ready, without a tap.
        assertTrue(player.getPlayWhenReady());
        AppDriver.click(screen.imageBack);
        assertTrue(screen.isFinishing());
    }
}
