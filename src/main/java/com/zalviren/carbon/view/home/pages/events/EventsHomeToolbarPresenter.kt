/*
 * Extends the base toolbar presenter with refresh, which the fragment calls on pull-to-refresh.
 */
package com.zalviren.carbon.view.home.pages.events

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface EventsHomeToolbarPresenter : BaseToolbarFragmentPresenter<EventsHomeToolbarView> {
    fun refresh()
}
