/*
 * Declares the presenter contract for the map detail toolbar, adding one call that loads a
 * component by its id.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface MapDetailToolbarPresenter : BaseToolbarFragmentPresenter<MapDetailToolbarView> {

    fun executeMapComponent(id: Long)
}
