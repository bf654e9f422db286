package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * This interface extends the base fragment presenter
 * and provides method according to region detail business logic
 */
interface RegionDetailToolbarPresenter : BaseToolbarFragmentPresenter<RegionDetailToolbarView> {

    /**
     * This method loads the given region and display content
     *
     * @param componentId id of the component
     * @param regionId id of the region
     */
    fun loadRegion(componentId: Long, regionId: Long)
}
