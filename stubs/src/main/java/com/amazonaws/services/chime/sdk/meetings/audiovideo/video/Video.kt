// Stand-in for the Amazon Chime SDK (video calls, not served): video tiles, their observers and
// the views that show them.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

enum class VideoPauseState { Unpaused, PausedByUserRequest, PausedForPoorConnection }

data class VideoTileState(
    val tileId: Int,
    val attendeeId: String,
    var videoStreamContentWidth: Int,
    var videoStreamContentHeight: Int,
    var pauseState: VideoPauseState,
    val isLocalTile: Boolean,
) {
    /**
     * A shared screen rather than a camera.
     */
    val isContent: Boolean = attendeeId.endsWith("#content")
}

interface VideoTileObserver {
    fun onVideoTileAdded(tileState: VideoTileState)
    fun onVideoTileRemoved(tileState: VideoTileState)
    fun onVideoTilePaused(tileState: VideoTileState)
    fun onVideoTileResumed(tileState: VideoTileState)
    fun onVideoTileSizeChanged(tileState: VideoTileState)
}

/**
 * A view that video frames are drawn into.
 */
interface VideoRenderView
