package com.zalviren.carbon.view.videochat.base.grid.tile

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

/**
 * The tile's presenter. The tile gets its video and state straight from the call session, through
 * its participant's callback, so there is nothing to load here.
 */
class BaseVideoChatTilePresenterImpl : BaseFragmentPresenterImpl<BaseVideoChatTileFragmentView>(), BaseVideoChatTilePresenter
