/*
 * Event row holder that adds three views, bound by Butter Knife, to the shared base holder: a
 * container view, a text view and a nested RecyclerView.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder

class TogetherEventListViewHolder(itemView: View) : EventListViewHolder(itemView) {
    @BindView(R.id.R5)
    lateinit var linearGroups: View

    @BindView(R.id.Ma)
    lateinit var textGroupHolder: TextView

    @BindView(R.id.jb)
    lateinit var recyclerGroupList: RecyclerView
}
