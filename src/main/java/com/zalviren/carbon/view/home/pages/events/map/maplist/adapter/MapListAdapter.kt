/*
 * Binds a list of maps to rows inflated from the map list item layout, showing each map's name.
 * Click handling is given to the base adapter through the listener passed to the constructor.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Map
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger

/**
 * List of maps adapter class
 */
class MapListAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Map>) : BaseRecyclerAdapter<Map, MapListViewHolder>(itemClickListener) {

    /**
     * Each holder gets a freshly inflated row. The view type is ignored, so all rows use the same
     * layout.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): MapListViewHolder {
        val inflatedView = inflateHolderView(parent, R.layout.item_map_list)
        return MapListViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: MapListViewHolder, position: Int) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        // The position comes from the recycler, so it is expected to lie within the bounds of
        // items.
        val map = items[position]

        holder.textMapName.text = map.name
    }
}
