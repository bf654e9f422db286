/*
 * Presenter contract of the wall toolbar screen; it adds no methods to the toolbar base.
 */
package com.zalviren.carbon.view.home.pages.events.wall

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface WallToolbarPresenter : BaseToolbarFragmentPresenter<WallToolbarView>
