/*
 * Binds past events into rows from item_event_list_past, layered over the shared event list
 * binding. Each bind first hides the date text and the optional calendar icon, because a recycled
 * row may still show the previous event's date. The date range is shown only when the event has a
 * location, EventHelper does not mark its date hidden, and both start and end times pass
 * NumberUtils.isValidNumber.
 */
package com.zalviren.carbon.view.home.pages.events.list.past.adapter

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder
import com.drarerex.frame.extension.hide
import com.drarerex.frame.extension.show
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.NumberUtils

@StabilityInferred(parameters = 1)
class PastEventListAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Event>)
    : BaseEventListAdapter<EventListViewHolder>(itemClickListener) {

    override fun getItemLayoutResId(viewType: Int) = R.layout.item_event_list_past

    override fun onCreateItemViewHolder(viewGroup: ViewGroup?, viewType: Int) =
            EventListViewHolder(inflateView(viewGroup, getItemLayoutResId(viewType)))


    override fun onBindViewHolder(holder: EventListViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)

        val event = items[i]

        //hide by default
        holder.textDate.hide()
        // The calendar icon may be absent from the layout, hence the safe call.
        holder.imageCalendar?.hide()

        // An event without a location keeps the hidden date.
        val eventLocation = event.eventLocation ?: return

        //show event date
        if (EventHelper.isDateHidden(event)) {
            //hide date
            holder.textDate.hide()
            holder.imageCalendar?.hide()
        } else {
            val startTimeS = eventLocation.startTime
            val endTimeS = eventLocation.endTime
            // Both start and end must pass NumberUtils.isValidNumber. If either fails, the date stays
            // hidden from the defaults above.
            if (NumberUtils.isValidNumber(startTimeS) && NumberUtils.isValidNumber(endTimeS)) {
                val timezone = eventLocation.timezone
                // The location's timezone is passed along with both times.
                holder.textDate.text = DateHelper.formatDateRange(startTimeS, endTimeS, timezone)
                holder.textDate.show()
                holder.imageCalendar?.show()
            }
        }
    }
}
