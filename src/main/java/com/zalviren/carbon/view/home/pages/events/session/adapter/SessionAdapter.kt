/*
 * Binds sessions into a filterable recycler list, inflating the same session layout for every view
 * type. Each new holder gets two click handlers, one for the whole row and one for its add icon,
 * both resolved against the adapter's items. Each bind passes the adapter's timezone and reminder
 * flag to the holder. The reminder icon therefore follows the constructor value, while the
 * session's component still decides whether attendees show.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils

/*
 * Adapter for session lists; every item is shown with the same session layout.
 */
open class SessionAdapter(
     sessionItemClickListener: BaseRecyclerAdapter.ItemClickListener<Session>?,
     addClickListener: BaseRecyclerAdapter.ItemClickListener<Session>?,
     protected val timezone: String,
    protected val isSessionReminderEnabled: Boolean,
    sessionList: ArrayList<Session> = ArrayList()
) : BaseFilterRecyclerAdapter<Session, BaseRecyclerViewHolder>(sessionList) {
    /**
     * Counted through ListItemHelper over items on every read, with no cached value.
     */
    val sessionCount: Int
        get() = ListItemHelper.countItems(items)
    protected val itemClickListener = sessionItemClickListener
    protected val addClickListener = addClickListener
    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder, position: Int) {
        Logger.debug(logTag,
                "onBindViewHolder() called with: viewHolder = [" + viewHolder + "], position = [" + position + "]")
        // Any holder that is not a SessionViewHolder is left unbound.
        if (viewHolder is SessionViewHolder) {
            val holder: SessionViewHolder = viewHolder
            holder.bindSessionWithReminder(items[position], timezone, isSessionReminderEnabled)
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val view = inflateHolderView(parent, R.layout.item_session)
        val holder = SessionViewHolder(view)
        // Dates are hidden on every row made here, so only start and end times show.
        holder.setDateEnabled(false)
        // Both listeners work from items, so clicks follow the adapter's current list rather than
        // a copy taken at creation.
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
        ListUtils.setItemClickListener(holder.imageSessionAdd, holder, addClickListener, items)
        return holder
    }
}
