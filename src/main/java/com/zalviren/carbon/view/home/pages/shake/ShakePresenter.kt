package com.zalviren.carbon.view.home.pages.shake

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * Presenter of the Shake tab. Other screens switch the shake detection on and off through it.
 */
interface ShakePresenter : BaseToolbarFragmentPresenter<ShakeView>
