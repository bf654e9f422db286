/*
 * Shows shake results as a mixed list of section headers and attendee rows, where each item's
 * itemType picks both the row layout and how it is bound. The adapter opens its own Realm instance
 * when it is constructed and holds a live query of RealmMyEvents. A change listener copies the
 * latest events into a local list and redraws every row whenever that query changes. Attendee rows
 * read the user's Connection from the same Realm on every bind, which decides between the friend
 * details and the add/requested button. close() must be called to detach the listener and release
 * the Realm.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ShakerUser
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.AttendeeViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import io.realm.Realm
import io.realm.RealmResults

class ShakeResultAdapter(
        shakerResultItemList: ArrayList<ShakerResultItem>,
        private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<ShakerResultItem>,
        private val addClickListener: BaseRecyclerAdapter.ItemClickListener<ShakerResultItem>)
    : BaseRecyclerAdapter<ShakerResultItem, BaseRecyclerViewHolder>(shakerResultItemList) {

    /**
     * The adapter owns this instance: the connection lookups in bindAttendee use it, and close()
     * releases it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private val events = ArrayList<Event>()
    /**
     * Kept as a field so that close() can remove the change listener from this same result object.
     */
    private val myEventsResults: RealmResults<RealmMyEvents> = RealmInteractorImpl.getLastResult(realm, RealmMyEvents::class.java)

    init {
        // Loads the current events right away, because the listener below fires only on later
        // changes.
        reloadEvents(myEventsResults)
        myEventsResults.addChangeListener { t -> onMyEventsChanged(t) }
    }

    private fun onMyEventsChanged(realmMyEventsHolder: RealmResults<RealmMyEvents>) {
        Logger.debug(logTag, "onChange() called with: realmMyEventsHolder = [$realmMyEventsHolder]")
        reloadEvents(realmMyEventsHolder)
    }

    /**
     * Clears and refills events from the last RealmMyEvents record, then redraws all rows. If the
     * results are empty or that record has no events, the list stays empty but rows are still
     * refreshed. Synchronized so that an initial load and a listener call cannot interleave their
     * clear and addAll.
     */
    @Synchronized
    private fun reloadEvents(realmMyEvents: RealmResults<RealmMyEvents>) {
        events.clear()
        // Only the last record counts: with three stored records, the events of the third one are
        // used.
        val last: RealmMyEvents? = if (ListUtils.isNotEmpty(realmMyEvents)) realmMyEvents.last() else null
        val myEvents = last?.events
        if (myEvents != null) {
            // Copies the elements into a plain ArrayList instead of keeping the Realm list itself.
            events.addAll(ArrayList(myEvents))
        }
        refreshAll()
    }

    private fun bindAttendee(user: ShakerUser, holder: AttendeeViewHolder) {
        val context = holder.imageAvatar.context
        GlideProvider.loadImage(context, user.pictureUrl, holder.imageAvatar, RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.ic_avatar_placeholder))
        holder.textFullName.text = user.fullName
        TextUtilsFrame.setText(user.title, holder.textTitle)
        TextUtilsFrame.setText(user.company, holder.textCompany)

        // An unknown profile shows neither the add button nor the friend details, and no
        // connection lookup is done.
        if (Profile.fromShakerUser(user).isUnknown) {
            holder.textAddCheck.visibility = View.GONE
            holder.linearAttendeeFriend.visibility = View.GONE
        } else {
            val connection = ConnectionHelper.getConnection(realm, user.id)
            if (connection != null && connection.isFriend) {
                holder.textAddCheck.visibility = View.GONE
                // Shows how long ago the connection was made, measured from the current time given
                // by ChatHelper.
                holder.textAddedDate.text = DateHelper.getRelativeTime(DateHelper.toDateTime(ChatHelper.getCurrentTime()), DateHelper.toDateTime(connection.connectedAt))
                holder.imageOneToOne.visibility = if (connection.hasMeeting()) View.VISIBLE else View.GONE
                holder.imageNote.visibility = if (connection.hasNote()) View.VISIBLE else View.GONE
                holder.imageFavorite.visibility = if (connection.isBookmarked) View.VISIBLE else View.GONE
                holder.linearAttendeeFriend.visibility = View.VISIBLE
            } else {
                // Reached when there is no connection or when it is not yet a friend. Only a
                // pending connection can turn the button into "requested".
                holder.linearAttendeeFriend.visibility = View.GONE
                val isPending = connection != null && connection.isPending
                updateAddButton(holder, isPending, connection)
            }
        }
    }

    /**
     * Shows "requested" with a pending icon and background only for a pending request this user
     * sent. A pending request received from the other user, or no connection at all, shows "add".
     * Example: isPending true with isSourceMyself false shows "add".
     */
    private fun updateAddButton(holder: AttendeeViewHolder, isPending: Boolean, connection: Connection?) {
        holder.textAddCheck.setBackgroundResource(if (isPending && connection != null && connection.isSourceMyself) R.drawable.bg_add_check_pending else R.drawable.bg_add_check)

        var labelRes = R.string.label_add
        var iconRes = R.drawable.ic_add
        if (isPending && connection != null && connection.isSourceMyself) {
            labelRes = R.string.label_requested
            iconRes = R.drawable.ic_pending
        }
        holder.textAddCheck.setText(labelRes)
        holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(iconRes), null, null, null)

        holder.textAddCheck.visibility = View.VISIBLE
    }

    override fun close() {
        // The listener is removed before the Realm closes, so no change callback can arrive on a
        // closed instance.
        RealmInteractorImpl.removeChangeListeners(myEventsResults)
        RealmInteractorImpl.closeRealm(realm)
        super.close()
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder, position: Int) {
        // A null entry is skipped, which leaves the recycled holder showing whatever it was last
        // bound to.
        val item = itemList[position] ?: return
        // item type 1 is a section header, anything else a shaker user
        if (item.itemType == 1) {
            // The casts depend on itemType matching the item's class and the holder created for
            // it; a mismatch throws ClassCastException.
            val header = item as Header
            val holder = viewHolder as HeaderViewHolder
            holder.titleView.text = header.name
            holder.titleView.isAllCaps = true
        } else {
            val attendeeHolder = viewHolder as AttendeeViewHolder
            val user = item as ShakerUser
            bindAttendee(user, attendeeHolder)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    /**
     * viewType comes from getItemViewType, so type 1 gets the header layout and every other value
     * gets the attendee layout.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return if (viewType == 1) {
            HeaderViewHolder(inflateHolderView(parent, R.layout.item_header))
        } else {
            val attendeeViewHolder = AttendeeViewHolder(inflateHolderView(parent, R.layout.item_attendee))
            // Listeners are attached once per holder at creation time. The whole itemList is
            // passed, not a single item, because one holder is reused for many positions. The add
            // button and the row itself get separate listeners.
            ListUtils.setItemClickListener(attendeeViewHolder.textAddCheck, attendeeViewHolder, addClickListener, itemList)
            ListUtils.setItemClickListener(attendeeViewHolder.itemView, attendeeViewHolder, itemClickListener, itemList)
            attendeeViewHolder
        }
    }
}
