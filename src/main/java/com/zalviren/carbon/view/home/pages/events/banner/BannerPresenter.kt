/*
 * Declares the banner list presenter contract, adding one call that loads banners for an id.
 */
package com.zalviren.carbon.view.home.pages.events.banner

import com.zalviren.carbon.model.entity.Banner
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface BannerPresenter : BaseListFragmentPresenter<Banner, BannerView> {
    fun loadBannersForEvent(bannerId: Long)
}
