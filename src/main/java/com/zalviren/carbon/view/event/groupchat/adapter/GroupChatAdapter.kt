package com.zalviren.carbon.view.event.groupchat.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils

class GroupChatAdapter(private val userAttendeeId: Long?, private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<GroupChatMessage>) : BaseRecyclerAdapter<GroupChatMessage, GroupChatViewHolder>() {

    /**
     * Creates new [GroupChatViewHolder] for the given view type.
     *
     * @param viewType value from [getItemViewType]; 1 marks a message of another attendee, which is clickable.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): GroupChatViewHolder {
        val groupChatViewHolder = GroupChatViewHolder(inflateHolderView(parent, R.layout.item_group_chat))

        // Click handling and background are fixed per holder at creation; a holder is reused only
        // for its own view type, so binding need not reset them.
        if (viewType == 1) {
            ListUtils.setItemClickListener(groupChatViewHolder.itemView, groupChatViewHolder, itemClickListener, items)
            groupChatViewHolder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.bg_group_chat_message))
        } else {
            // Own messages are not clickable; the listener is cleared explicitly.
            groupChatViewHolder.itemView.setOnClickListener(null)
            groupChatViewHolder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.own_message_background))
        }

        return groupChatViewHolder
    }

    /**
     * View Type defines layout of message Cell
     *
     * @param position Group Chat Message represented at index
     * @return 2 if message's attendeeId is same as the user's attendee id, else 1
     */
    override fun getItemViewType(position: Int): Int {
        val attendeeId = items[position].attendeeId
        // Compares the user's id with the message's attendeeId: user 42 and message 42 gives 2,
        // message 7 gives 1; a null user id makes every message 1.
        return when (userAttendeeId) {
            null -> 1
            attendeeId -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(groupChatViewHolder: GroupChatViewHolder, position: Int) {
        val message = items[position]

        // Month abbreviation, day of month, then 12-hour time with an am/pm marker.
        groupChatViewHolder.textDate.text = DateHelper.formatDate(message.createdAt, "MMM d, h:mm aaa")
        groupChatViewHolder.textMessage.text = message.body

        // Name and picture come from the message's attendeeId, so own messages show the user's own
        // profile too.
        val attendee: Profile = AttendeeHelper.getProfile(message.attendeeId)
        groupChatViewHolder.textName.text = attendee.fullName

        GlideProvider.loadImage(
                groupChatViewHolder.itemView.context,
                attendee.pictureUrl,
                groupChatViewHolder.imageProfile,
                RequestOptions.circleCropTransform(),
                RequestOptions.placeholderOf(R.drawable.placeholder_profile)
        )
    }

    /**
     * Adds messages after the ones shown (newer messages).
     */
    fun appendItems(newItems: List<GroupChatMessage>) {
        if (newItems.isEmpty()) return
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Adds messages before the ones shown (older messages).
     */
    fun prependItems(newItems: List<GroupChatMessage>) {
        if (newItems.isEmpty()) return
        items.addAll(0, newItems)
        notifyItemRangeInserted(0, newItems.size)
    }
}
