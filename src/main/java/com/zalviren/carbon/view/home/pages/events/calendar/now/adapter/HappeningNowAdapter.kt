/*
 * Shows ongoing sessions as cards, each either a meeting card or a session card depending on the
 * session's meeting flag. createItemViewHolder inflates a card and wires the click listeners that
 * AgendaAdapter supplies, and onBindViewHolder fills it. Both then apply a width rule that reads
 * the current item count, so a card's width can go stale when the list changes size. updateList
 * handles the case where the list shrinks to a single item.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.WindowHelper

class HappeningNowAdapter(sessionItemClickListener: BaseRecyclerAdapter.ItemClickListener<Session>,
                          addClickListener: BaseRecyclerAdapter.ItemClickListener<Session>,
                          timezone: String, issSessionReminderEnabled: Boolean,
                          liveStreamClickListener: BaseRecyclerAdapter.ItemClickListener<Session>)
    : AgendaAdapter(sessionItemClickListener, addClickListener, timezone, issSessionReminderEnabled, liveStreamClickListener) {

    // Items take three quarters of the screen width so the next one peeks in
    private val itemWidth = WindowHelper.getScreenWidth() * 3 / 4

    // A single item fills the whole width
    private fun applyItemWidth(holder: BaseRecyclerViewHolder) {
        // The holder's existing params are changed in place and then reassigned, so the view lays
        // itself out again with the new width.
        val params = holder.itemView.layoutParams
        params.width = if (itemCount == 1) ViewGroup.LayoutParams.MATCH_PARENT else itemWidth
        holder.itemView.layoutParams = params
    }

    /**
     * A card that is already bound keeps its old width until it is bound again. So when the new
     * list holds exactly one session, item 0 is refreshed to let it switch to full width. A null
     * list or any other size skips the refresh.
     */
    override fun updateList(list: ArrayList<Session>?) {
        super.updateList(list)
        if (list?.size == 1) {
            refreshItem(0)
        }
    }

    // View type 3 is used for meetings
    override fun getItemViewType(position: Int): Int {
        val session = items[position]
        // Any other session uses its own listItemType, which createItemViewHolder sends to the
        // session card branch.
        return if (session.isMeeting) 3 else session.listItemType
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val session = items[position]
        // The card is chosen by holder class. A holder of neither class is only resized.
        if (viewHolder is HappeningNowMeetingViewHolder) {
            // Meeting cards need the adapter's Realm because the meeting details are loaded at
            // bind time.
            val realm = currentRealm()
            viewHolder.bindMeeting(realm, session, eventTimezone())
        } else if (viewHolder is HappeningNowSessionViewHolder) {
            viewHolder.bindSession(session, eventTimezone(), sessionReminderEnabled())
        }
        applyItemWidth(viewHolder)
    }

    /**
     * Every listener receives the adapter's items list. Meeting cards react only to a tap on the
     * whole card. Session cards also wire the add icon and the live stream text.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val viewHolder: BaseRecyclerViewHolder
        when (viewType) {
            3 -> {
                val view = inflateHolderView(parent, R.layout.item_happening_now_meeting)
                viewHolder = HappeningNowMeetingViewHolder(view)
                ListUtils.setItemClickListener(viewHolder.itemView, viewHolder, sessionClickListener(), items)
            }
            else -> {
                val view = inflateHolderView(parent, R.layout.item_happening_now_session)
                viewHolder = HappeningNowSessionViewHolder(view)
                ListUtils.setItemClickListener(viewHolder.itemView, viewHolder, sessionClickListener(), items)
                ListUtils.setItemClickListener(viewHolder.imageSessionAdd, viewHolder, addClickListener(), items)
                ListUtils.setItemClickListener(viewHolder.textJoinLiveStream, viewHolder, liveStreamClickListener(), items)
            }
        }
        // The width is applied here and again on each bind, since itemCount can differ between
        // creation and binding.
        applyItemWidth(viewHolder)
        return viewHolder
    }
}
