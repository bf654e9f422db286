/*
 * Declares the tile presenter, bound to the tile's fragment view.
 */
package com.zalviren.carbon.view.videochat.base.grid.tile

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface BaseVideoChatTilePresenter : BaseFragmentPresenter<BaseVideoChatTileFragmentView>
