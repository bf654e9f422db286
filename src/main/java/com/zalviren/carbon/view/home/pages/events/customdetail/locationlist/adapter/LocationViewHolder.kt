/*
 * Holds the two views of a location row, bound through ButterKnife: the end chevron, which
 * LocationListAdapter shows only for clickable rows, and the name text.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import butterknife.BindView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
class LocationViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView)
{
    @BindView(R.id.image_chevron_end)
    lateinit var imageChevronEnd: ImageView

    @BindView(R.id.text_name)
    lateinit var textName: TextView
}
