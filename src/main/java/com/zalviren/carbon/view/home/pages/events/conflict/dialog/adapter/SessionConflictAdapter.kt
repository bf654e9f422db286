/*
 * Binds each conflicted session to a row that shows its name and a line made of the start date and
 * the start-to-end time range. All of these are formatted in the timezone passed to the
 * constructor.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSession
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper

class SessionConflictAdapter(private val timezone: String) :
    BaseRecyclerAdapter<ConflictedSession, SessionConflictViewHolder>() {

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SessionConflictViewHolder {
        return SessionConflictViewHolder(inflateHolderView(parent, R.layout.item_session_conflict))
    }

    public override fun onBindViewHolder(holder: SessionConflictViewHolder, position: Int) {
        val item = items.get(position)

        // The date comes from the start time only, so a session ending on a later day still shows
        // its start date. Both times use the 12-hour "h:mm aaa" pattern.
        val date = DateHelper.formatDate(item.startTime, "MMMM d", timezone)
        val dash = ResourceHelper.getString(R.string.date_time_separator)
        val time = ResourceHelper.getFormattedString(
            R.string.time_range_format,
            DateHelper.formatDate(item.startTime, "h:mm aaa", timezone),
            DateHelper.formatDate(item.endTime, "h:mm aaa", timezone)
        )

        holder.textSessionDate.text = "$date $dash $time"
        holder.textSessionName.text = item.name
    }

}
