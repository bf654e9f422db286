/*
 * Declares what the presenter calls on the location screen: result batches with a final flag, the
 * loading state and the toolbar title.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import com.zalviren.carbon.model.base.ShakerResultItem
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface LocationView : BaseToolbarFragmentView {

    fun updateStream(shakerSocketList: ArrayList<ShakerResultItem>, last: Boolean)

    fun setLoadingState(loading: Boolean)

    fun setToolbarTitle(title: String)
}
