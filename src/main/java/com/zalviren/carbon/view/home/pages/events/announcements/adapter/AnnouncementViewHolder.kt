/*
 * Holds the five views of one announcement row. They are lateinit fields that ButterKnife fills
 * from numeric view ids, and reading one before binding throws. The adapter sets the title,
 * message and date, and shows or hides the chevron.
 */
package com.zalviren.carbon.view.home.pages.events.announcements.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import butterknife.BindView

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
class AnnouncementViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(8235) lateinit var textTitle: TextView
    @BindView(7155) lateinit var imageAnnouncement: ImageView
    @BindView(8194) lateinit var textMessage: TextView
    @BindView(8149) lateinit var textDate: TextView
    @BindView(7169) lateinit var imageChevronEnd: ImageView
}
