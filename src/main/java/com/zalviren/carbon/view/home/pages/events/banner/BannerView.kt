package com.zalviren.carbon.view.home.pages.events.banner

import com.zalviren.carbon.model.entity.Banner
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

import java.util.ArrayList

/**
 * View of the banner carousel on the event landing.
 */
interface BannerView : BaseListFragmentView<Banner> {

    /**
     * Replaces the carousel with the given banners; an empty list clears it.
     */
    fun showItems(banners: ArrayList<Banner>)
}
