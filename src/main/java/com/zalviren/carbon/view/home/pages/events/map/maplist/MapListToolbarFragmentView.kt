package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Toolbar screen around the map list; its title is the map component's name.
 */
interface MapListToolbarFragmentView : BaseToolbarFragmentView {

    fun setTitle(title: String)
}
