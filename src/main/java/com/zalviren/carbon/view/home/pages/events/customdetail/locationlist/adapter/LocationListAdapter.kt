/*
 * Lists Region rows by name and lets only regions with a non-empty map list be tapped.
 * getItemViewType gives each position type 1 or 2, onCreateItemViewHolder uses that type to set
 * the click listener, background and chevron once per holder, and onBindViewHolder only fills in
 * the name.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Region
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils

@StabilityInferred(parameters = 0)
class LocationListAdapter(
    itemList: ArrayList<Region>,
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Region>
) : BaseRecyclerAdapter<Region, LocationViewHolder>(itemList)
{

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder
    {
        val holder = LocationViewHolder(inflateView(parent, R.layout.item_location))

        // RecyclerView reuses a holder only for rows of the same view type, so click wiring and
        // styling set here at creation stay right for every row the holder later shows.
        if (viewType == 1)
        {
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
            holder.itemView.background = ResourceHelper.getDrawable(R.drawable.bg_selectable_item)
        }
        else
        {
            // Type 2 rows get no click listener and a flat background colour instead of the
            // selectable drawable.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.item_background))
        }

        holder.imageChevronEnd.setVisibility(if (viewType == 1) View.VISIBLE else View.GONE)

        return holder
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int)
    {
        Logger.info(tag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")

        // Only the name changes per position; everything that depends on the type was settled when
        // the holder was created.
        val item = items[position]
        holder.textName.text = item.name
    }

    override fun getItemViewType(position: Int): Int
    {
        val item = items[position]
        // regions that have maps are clickable (type 1), the rest are plain rows (type 2)
        return if (ListUtils.isNotEmpty(item.mapList)) 1 else 2
    }
}
