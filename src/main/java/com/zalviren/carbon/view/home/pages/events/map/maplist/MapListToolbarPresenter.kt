/*
 * Toolbar presenter contract for the map list screen, adding a call that loads a component by id.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface MapListToolbarPresenter : BaseToolbarFragmentPresenter<MapListToolbarFragmentView> {

    fun loadComponent(componentId: Long)
}
