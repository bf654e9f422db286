package com.zalviren.carbon.view.videochat.base.grid.tile

import com.drarerex.frame.view.fragment.BaseFragmentView

/**
 * One participant's tile in the video call grid.
 */
interface BaseVideoChatTileFragmentView : BaseFragmentView
