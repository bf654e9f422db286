package com.zalviren.carbon.view.home.pages.events.banner

import com.zalviren.carbon.model.entity.Banner

import java.util.ArrayList

/**
 * One banner load: the unmanaged banners and their count, which is posted as the banner state.
 */
data class BannerUpdateHolder(val bannerCount: Int, val banners: ArrayList<Banner>)
