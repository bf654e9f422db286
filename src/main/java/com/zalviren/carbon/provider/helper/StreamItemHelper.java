package com.zalviren.carbon.provider.helper;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.view.vod.VodPlayerActivity;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Opening streams in the players. The players are started with a stream caller (what kind of
 * owner the stream belongs to) and the owner's id.
 */
public final class StreamItemHelper {

    private static final String TAG = "StreamItemHelper";

    public static final int STREAM_CALLER_SESSION = 1;
    public static final int STREAM_CALLER_LIVE_STREAM = 2;
    public static final int STREAM_CALLER_ITEM = 3;

    /**
     * Stream providers played inside the app; any other provider's stream is opened straight away.
     */
    private static final Set<String> IN_APP_PROVIDERS = new HashSet<>(Arrays.asList("ivs", "amazon_ivs", "amazon", "vod", "hls"));

    private StreamItemHelper() {
    }

    /**
     * Whether a stream of this provider opens at once (an external page), instead of waiting for
     * the user to pick a tab. Unknown (null) providers are played inside the app.
     */
    public static boolean shouldOpenDirectly(@Nullable String providerTypeOfStream) {
        if (providerTypeOfStream == null || providerTypeOfStream.trim().isEmpty()) return false;
        return !IN_APP_PROVIDERS.contains(providerTypeOfStream.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Plays the item's on-demand video in the video player.
     */
    public static void openStream(@Nullable OpenUriProvider openUriProvider, @Nullable Item item) {
        if (item == null) return;
        Activity activity = FrameActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger.w(TAG, "openStream: no activity");
            return;
        }
        new VodPlayerActivity.Builder()
                .setStreamCaller(STREAM_CALLER_ITEM)
                .setStreamItemId(item.getId())
                .start(activity);
    }
}
