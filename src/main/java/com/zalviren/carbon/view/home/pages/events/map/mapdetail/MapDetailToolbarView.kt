/*
 * View contract for the map detail toolbar: the presenter calls showComponent first and showMaps
 * once the component's maps have loaded.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Map
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface MapDetailToolbarView : BaseToolbarFragmentView {
    fun showMaps(maps: ArrayList<Map>)

    fun showComponent(component: Component)
}
