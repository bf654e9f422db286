/*
 * Binds announcements to rows and decides per row whether the row can be tapped. getItemViewType
 * asks EventHelper for a type for each item, and createHolder uses it. Type 1 gets a click
 * listener over the adapter's items, a selector background and a visible chevron. Any other type
 * gets no listener, a flat colour and no chevron. Every bind reports the announcement to telemetry
 * and fills the title, the body rendered from HTML, and the post time in the adapter's timezone.
 */
package com.zalviren.carbon.view.home.pages.events.announcements.adapter

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

@StabilityInferred(parameters = 0)
class AnnouncementListAdapter(
        private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Announcement>,
        private val timezone: String,
        private val telemetry: CarbonTelemetryListener
): BaseRecyclerAdapter<Announcement,AnnouncementViewHolder>() {

    override fun createHolder(parent: ViewGroup, viewType: Int) : AnnouncementViewHolder {
        val view = inflateHolderView(parent, R.layout.item_announcement)
        val viewHolder = AnnouncementViewHolder(view)

        if (viewType == 1) {
            // The listener is given the adapter's items list, so a tap is matched against the
            // current items.
            ListUtils.setItemClickListener(viewHolder.itemView, viewHolder, itemClickListener, items)
            viewHolder.itemView.background = ResourceHelper.getDrawable(R.drawable.selector_list_item)

        } else {
            // The listener is cleared explicitly, so rows of any other type do not react to taps.
            viewHolder.itemView.setOnClickListener(null)
            viewHolder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.list_item_background))
        }

        viewHolder.imageChevronEnd.visibility = if (viewType == 1) View.VISIBLE else View.GONE

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return EventHelper.getItemViewType(items[position])
    }

    override fun onBindViewHolder(holder: AnnouncementViewHolder, position: Int) {
        Logger.d(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")

        val announcement = items[position]

        // This runs on every bind, so an announcement scrolled back into view is reported again.
        telemetry.reportAnnouncement(announcement)

        holder.textTitle.text = announcement.title
        holder.textMessage.text = TextUtilsFrame.fromHtml(announcement.body)
        // The pattern prints the weekday and a 12-hour time, for example "Monday, 3:05 PM" for a
        // post at 15:05 in the given timezone.
        holder.textDate.text = DateHelper.formatDate(announcement.postTime,
                "EEEE, h:mm aaa",
                timezone)
    }
}
