/*
 * Holds the upcoming-session card's two text views. The adapter writes the session name and its
 * formatted time range into them.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class UpcomingSessionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.text_hour)
    lateinit var textHour: TextView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView
}
