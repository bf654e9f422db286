package com.zalviren.carbon.model.base;

import android.view.View;

/**
 * Owns a video tile layout and binds the tile's video once its view is ready.
 */
public interface TileOwner {
    void onVideoViewReadyForVideo(View videoView, int tileId);
}
