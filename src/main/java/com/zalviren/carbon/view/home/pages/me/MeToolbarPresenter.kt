package com.zalviren.carbon.view.home.pages.me

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * Presenter of the Me tab. It follows the signed-in user's profile and pushes every change to
 * [MeToolbarView.updateProfileView]; the edit mode is switched on through the event bus.
 */
interface MeToolbarPresenter : BaseToolbarFragmentPresenter<MeToolbarView>
