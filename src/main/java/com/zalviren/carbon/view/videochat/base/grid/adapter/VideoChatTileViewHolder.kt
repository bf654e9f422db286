package com.zalviren.carbon.view.videochat.base.grid.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.grid.tile.BaseVideoChatTileFragment

/**
 * A grid cell. Its container gets an id of its own, so the participant's tile fragment can be
 * placed into it.
 */
class VideoChatTileViewHolder<T : EglVideoRenderView>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val container: FrameLayout = itemView as FrameLayout

    /** The participant shown, and his tile fragment. */
    var participant: VideoChatParticipant? = null
    var tileFragment: BaseVideoChatTileFragment<T>? = null

    init {
        container.id = View.generateViewId()
    }
}
