package com.zalviren.carbon.view.home.pages.events.agenda.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * A section header row: one text, such as the date above the sessions of a day or the letter
 * above a group of attendees.
 */
open class HeaderViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.q9)
    lateinit var textHeader: TextView

    /** The header text under the name some lists use for it. */
    val titleView: TextView
        get() = textHeader
}
