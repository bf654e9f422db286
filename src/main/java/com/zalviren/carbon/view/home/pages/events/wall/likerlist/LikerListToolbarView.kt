package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Toolbar screen around the likers of a wall post.
 */
interface LikerListToolbarView : BaseToolbarFragmentView
