package com.zalviren.carbon.view.home.pages.events.wall

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

/**
 * The wall toolbar loads nothing itself: the title is read from the stored component by the
 * fragment, the post list below it and the post editor above it have their own presenters.
 */
class WallToolbarPresenterImpl : BaseToolbarFragmentPresenterImpl<WallToolbarView>(), WallToolbarPresenter
