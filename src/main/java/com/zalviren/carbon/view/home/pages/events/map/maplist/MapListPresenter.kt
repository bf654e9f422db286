/*
 * List presenter contract for maps, adding a call that loads the maps of one component id.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.zalviren.carbon.model.entity.Map
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface MapListPresenter : BaseListFragmentPresenter<Map, MapListView> {
    fun loadMaps(componentId: Long)
}
