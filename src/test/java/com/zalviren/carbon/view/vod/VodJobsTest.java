package com.zalviren.carbon.view.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.StreamItemHelper;
import com.zalviren.carbon.view.player.PlayerSteps;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J56: a video item of the event opens the on-demand player with its stream and controls. */
    @Test
    public void onDemandVideoPlayer() throws Exception {
        Activity home = PlayerSteps.openSummit();
        PlayerSteps.scrollToRow(home, "Sponsors");
        PlayerSteps.scrollToRow(home, "Fabrikam demo reel");
        Activity player = AppDriver.follow(home);
        assertEquals(VodPlayerActivity.class, player.getClass());
        assertEquals(StreamItemHelper.STREAM_CALLER_ITEM, player.getIntent().getIntExtra("streamCaller", -1));
        assertEquals(190L, player.getIntent().getLongExtra("streamItemId", -1L));
        assertNotNull(player.findViewById(R.id.A7));
        assertNotNull(player.findViewById(R.id.r3));
        assertNotNull(player.findViewById(R.id.image_cc_settings));
    }
}
