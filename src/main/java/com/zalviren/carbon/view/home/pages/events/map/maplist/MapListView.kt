package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.zalviren.carbon.model.entity.Map
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * The list of maps of a map component. A failed load leaves the screen through onBackPressed.
 */
interface MapListView : BaseListFragmentView<Map>
