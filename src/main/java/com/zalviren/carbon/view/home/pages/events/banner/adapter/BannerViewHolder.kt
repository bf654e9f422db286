/*
 * Holds the banner ImageView that ButterKnife binds from R.id.image_banner; the adapter sets its
 * foreground and loads pictures into it.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class BannerViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.image_banner)
    lateinit var imageBanner: ImageView
}
