package com.zalviren.carbon.view.home.pages.events.map.maplist.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * This class implements a list of maps view holder
 */
class MapListViewHolder(view: View) : BaseRecyclerViewHolder(view) {

    /**
     * Filled by the ButterKnife binding. Being lateinit, reading it before binding throws.
     */
    @BindView(R.id.textMapName)
    lateinit var textMapName: TextView

}
