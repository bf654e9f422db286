package com.zalviren.carbon.view.videochat.common.tile

import android.os.Bundle
import android.view.View
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.view.videochat.base.grid.tile.BaseVideoChatTileFragment

/**
 * A participant's tile drawn on a TextureRenderView. The user's own tile is marked as his.
 */
class CommonTileFragment : BaseVideoChatTileFragment<TextureRenderView>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val attendeeId = participant?.attendeeId
        videoChatTileLayout.setLocal(attendeeId != null && attendeeId == currentAttendeeId)
    }

    /**
     * The tiles get a GL factory of their own.
     */
    class Builder : BaseVideoChatTileFragment.Builder<TextureRenderView, CommonTileFragment>() {

        init {
            setEglCoreFactory(DefaultEglCoreFactory())
        }

        override fun getFragmentClass(): Class<CommonTileFragment> = CommonTileFragment::class.java

        fun setLayoutId(layoutId: Int): Builder {
            setLayoutResId(layoutId)
            return this
        }
    }
}
