/*
 * Shows linked items as custom list rows and decides per row whether it can be tapped.
 * getItemViewType asks ListItemHelper.isClickable about each item and returns one of two view
 * types. onCreateItemViewHolder then sets the click handling, background and chevron once per
 * holder by that type, so onBindViewHolder only fills in the item's content. RecyclerView reuses
 * holders only within a view type, so a clickable row never gets a holder that was built for a
 * static one.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import java.util.ArrayList

/**
 * Rows of a linked item list (custom list rows: picture, name, info, categories and the
 * favorite/note marks). Items that open something are clickable and show a chevron; the category
 * tags show only when the list belongs to a known component.
 */
class ItemListAdapter(
    items: ArrayList<Item>,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Item>,
    private val hasComponent: Boolean
) : BaseRecyclerAdapter<Item, CustomListItemViewHolder>(items, itemClickListener) {

    /**
     * Click wiring and background depend only on the view type, so they are set here and never
     * rebound; a static holder gets its listener cleared and a plain colour instead of the
     * selectable drawable.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CustomListItemViewHolder {
        val holder = CustomListItemViewHolder(inflateHolderView(parent, R.layout.item_custom_list))
        if (viewType == VIEW_TYPE_CLICKABLE) {
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
            holder.itemView.background = ResourceHelper.getDrawable(R.drawable.bg_list_item_selectable)
        } else {
            holder.itemView.setOnClickListener(null)
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.list_item_background))
        }
        // For example, an item that isClickable accepts gets type 1 and a visible chevron, while
        // any other item gets type 2 and its chevron is GONE.
        holder.imageChevronEnd?.visibility = if (viewType == VIEW_TYPE_CLICKABLE) View.VISIBLE else View.GONE
        return holder
    }

    override fun getItemViewType(position: Int): Int =
        if (ListItemHelper.isClickable(items[position])) VIEW_TYPE_CLICKABLE else VIEW_TYPE_STATIC

    override fun onBindViewHolder(holder: CustomListItemViewHolder, position: Int) {
        val item = items[position]
        GlideProvider.loadImage(holder.imageIcon.context, item.pictureUrl, holder.imageIcon,
            RequestOptions.placeholderOf(R.drawable.ic_item_placeholder), GlideProvider.getDefaultOptions())
        holder.textName.text = item.name
        TextUtilsFrame.setTextOrHide(item.info, holder.textInfo)
        // Categories are passed only when hasComponent is set; otherwise the holder receives null.
        holder.setCategories(if (hasComponent) item.categories else null)
        // Reset first: holders are recycled between items.
        holder.imageFavorite.visibility = View.GONE
        holder.imageNote.visibility = View.GONE
        // Both marks come from the item's exchange: with no exchange both stay hidden, and a note
        // without text leaves the note mark hidden.
        val exchange = item.itemExchange
        if (exchange != null) {
            if (exchange.isBookmark) holder.imageFavorite.visibility = View.VISIBLE
            if (TextUtilsFrame.hasText(exchange.note)) holder.imageNote.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The two values only need to differ, so that RecyclerView keeps a separate holder pool
         * for each type.
         */
        private const val VIEW_TYPE_CLICKABLE = 1
        private const val VIEW_TYPE_STATIC = 2
    }
}
