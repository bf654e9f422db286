/*
 * Shows event banners in a RecyclerView that can scroll past the last banner and start again from
 * the first. getItemCount reports up to twice the real list size, and wrapPosition folds each
 * adapter position back into the list, so getItem, getItemViewType, binding and clicks all resolve
 * to the same banner for both copies. The view type chosen by EventHelper decides at holder
 * creation whether the holder gets the click listener and the shared foreground.
 */
package com.zalviren.carbon.view.home.pages.events.banner.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.provider.helper.EventHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.AccessibilityHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.OnAsyncGetter

class BannerAdapter(
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Banner>
) : BaseRecyclerAdapter<Banner, BannerViewHolder>() {

    /**
     * Loaded once per adapter, and this same drawable instance is set as foreground on every
     * clickable holder.
     */
    private val foreground = ResourceHelper.getDrawable(R.drawable.banner_foreground);

    // maps a looping position back onto the banner list
    private fun wrapPosition(position: Int): Int {
        return position % itemList.size
    }

    /**
     * All position lookups go through here, so the doubled positions past the real list never
     * reach the base getItem.
     */
    override fun getItem(position: Int): Banner? {
        return super.getItem(wrapPosition(position))
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView = inflateHolderView(parent, R.layout.item_banner)
        val holder = BannerViewHolder(itemView)

        // Only view type 1 gets the click listener and the foreground; other types get no listener
        // and have their foreground cleared.
        if (1 == viewType) {
            ListUtils.setItemClickListener(object : OnAsyncGetter<Int, Void> {
                // The position is read when the click happens, not when the holder is created, so
                // a recycled holder reports the banner it currently shows.
                override fun get(): Int {
                    // to update the current position
                    return wrapPosition(holder.bindingAdapterPosition)
                }
            }, holder.itemView, itemClickListener, itemList
            )
            holder.imageBanner.foreground = foreground
        } else {
            holder.imageBanner.foreground = null
        }
        return holder
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // A null banner skips the image load, so the view keeps whatever it showed before.
        val banner = getItem(position)
        if (banner != null) {
            GlideProvider.loadImage(
                holder.imageBanner.context,
                banner.pictureUrl,
                holder.imageBanner,
                RequestOptions.placeholderOf(R.drawable.banner_placeholder)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return createHolder(parent, viewType)
    }

    // the list is doubled so the banners can loop, unless accessibility is enabled
    override fun getItemCount(): Int {
        // With 3 banners this reports 6 positions; a single banner stays at 1, so it is not
        // repeated, and a null list reports 0.
        return if (AccessibilityHelper.isAccessibilityEnabled()) super.getItemCount() else itemList?.size?.let { size ->
            if (size == 1) size else size * 2
        } ?: 0;
    }

    override fun getItemViewType(position: Int): Int {
        // The type is taken from the wrapped item, so both copies of a banner share one view type.
        val item = getItem(position)
        return EventHelper.getViewType(item)
    }
}
