package com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Property
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils
import java.util.ArrayList

/**
 * Rows of one property group: the property name with a chevron; a tap opens what the property
 * links to.
 */
class PropertyListAdapter(
    items: ArrayList<Property>,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Property>
) : BaseRecyclerAdapter<Property, PropertyListAdapter.PropertyViewHolder>(items, itemClickListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PropertyViewHolder {
        val holder = PropertyViewHolder(inflateHolderView(parent, R.layout.item_property))
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
        return holder
    }

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        holder.textName.text = items[position].name
    }

    /**
     * Moves the row at from to to (both clamped to the list), for example after an inserted
     * property takes the place its order value names.
     */
    fun moveItem(from: Int, to: Int) {
        if (items.isEmpty()) return
        val fromIndex = from.coerceIn(0, items.size - 1)
        val toIndex = to.coerceIn(0, items.size - 1)
        if (fromIndex == toIndex) return
        val item = items.removeAt(fromIndex)
        items.add(toIndex, item)
        notifyItemMoved(fromIndex, toIndex)
    }

    /**
     * Row of item_property; views are looked up directly.
     */
    class PropertyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.requireViewById(R.id.L9)
        val imageChevronEnd: ImageView = itemView.requireViewById(R.id.O2)
    }
}
