package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

/**
 * The likers toolbar only frames the liker list, which loads the likers with its own presenter.
 */
class LikerListToolbarPresenterImpl : BaseToolbarFragmentPresenterImpl<LikerListToolbarView>(),
    BaseToolbarFragmentPresenter<LikerListToolbarView>
