package com.zalviren.carbon.view.home.pages.shake

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The fragment's lifecycle callbacks and the presenter's events both drive this toggle.
 */
interface ShakeView : BaseToolbarFragmentView {

    /**
     * Enable or disable shake detection
     *
     * @param enabled
     */
    fun updateShakeHandling(enabled: Boolean)
}
