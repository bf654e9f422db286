/*
 * Holds the announcement card's views. The adapter sets the formatted title and the HTML-rendered
 * body into textTitle and textMessage.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class RecentAnnouncementViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.image_announcement)
    lateinit var imageAnnouncement: ImageView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    /**
     * Bound to the text_body id, even though the property is named textMessage.
     */
    @BindView(R.id.text_body)
    lateinit var textMessage: TextView
}
