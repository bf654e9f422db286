/*
 * Declares what the location fragment asks of its presenter: stop current work, and search from a
 * fix.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.location.Location
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface LocationPresenter : BaseToolbarFragmentPresenter<LocationView> {

    fun clearTask()
    fun startSearch(location: Location)
}
