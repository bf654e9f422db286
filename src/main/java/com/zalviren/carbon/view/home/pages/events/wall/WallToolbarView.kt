package com.zalviren.carbon.view.home.pages.events.wall

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The wall screen: a "create post" row above the post list of one wall component.
 */
interface WallToolbarView : BaseToolbarFragmentView
