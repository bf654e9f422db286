/*
 * Extends the shared event row holder with one extra bound ImageView, which SearchEventAdapter
 * shows or hides as the join image.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder

class LineEventListViewHolder(itemView: View) : EventListViewHolder(itemView) {

    @BindView(R.id.M9)
    lateinit var imageJoin: ImageView
}
