/*
 * Turns a list of video rooms into a filterable recycler list, with one of two row layouts per
 * room depending on whether the signed-in user is among the room's moderators. getItemViewType
 * picks the type, createHolder inflates the matching layout and wires its join button to the click
 * listener, and onBindViewHolder hands the room to VideoRoomViewHolder.bind. The current user's id
 * is read once in the constructor and is not refreshed afterwards. matchesFilter lets the base
 * filter keep a room when its name or description contains the search text.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter

import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

import java.util.ArrayList

class VideoRoomListAdapter : BaseFilterRecyclerAdapter<VideoRoom, VideoRoomViewHolder> {

    /**
     * VideoRoomViewHolder compares itemViewType with the literal 1, so TYPE_MODERATOR has to stay
     * 1 for moderator rows to keep full rooms joinable.
     */
    private val TYPE_MODERATOR = 1
    private val TYPE_PARTICIPANT = 0

    private val clickListener : BaseRecyclerAdapter.ItemClickListener<VideoRoom>
    private var currentUserId : Long


    constructor(joinClickListener : BaseRecyclerAdapter.ItemClickListener<VideoRoom>) : super(){

        this.clickListener = joinClickListener
        // Captured once, so every later getItemViewType call compares against this user's id.
        currentUserId = SessionManager.getCurrentUser().id

    }

    /**
     * A room matches when either its name or its description contains filterText; a null room
     * passes null for both.
     */
    @Synchronized
    override fun matchesFilter(room : VideoRoom?, filterText: String): Boolean {

        val name = room?.name
        val description : String? = room?.description
        return TextUtilsFrame.contains(name, filterText) || TextUtilsFrame.contains(description, filterText)
    }

    private fun createParticipantHolder(parent : ViewGroup) : VideoRoomViewHolder{
        val view = inflateHolderView(parent, R.layout.item_video_room)
        var holder = VideoRoomViewHolder(view)
        // Only the join button gets the listener, not the whole row; the holder and this adapter's
        // itemList are passed along with it.
        ListUtils.setItemClickListener(
            holder.buttonJoin,
            holder,
            clickListener,
            itemList
        )
        return holder
    }

    private fun createModeratorHolder(parent : ViewGroup) : VideoRoomViewHolder{
        var view = inflateHolderView(parent, R.layout.item_video_room_moderator)
        var holder = VideoRoomViewHolder(view)
        ListUtils.setItemClickListener(
            holder.buttonJoin,
            holder,
            clickListener,
            itemList
        )
        return holder
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): VideoRoomViewHolder {

        var holder : VideoRoomViewHolder

        // Any view type other than TYPE_MODERATOR falls back to the participant layout.
        if(viewType == TYPE_MODERATOR){
            holder = createModeratorHolder(parent)
        }else{
            holder = createParticipantHolder(parent)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VideoRoomViewHolder, position: Int) {
        Logger.debug(
            logTag,
            "onBindViewHolder() called with: holder = [$holder], position = [$position]"
        )
        val videoRoom = itemList[position]

        holder.bind(videoRoom)

    }


    // rooms moderated by the current user use the moderator layout
    override fun getItemViewType(position: Int): Int {
        // Collects every moderator's userId and then checks whether the current user is among
        // them.
        val moderators = itemList[position].moderators
        val userList : ArrayList<Number> = ArrayList()

        for(moderator in moderators){
          // A null moderator is recorded as 0, so it can only match a current user whose id is 0.
          val id = moderator?.userId ?: 0
          userList.add(id)
        }

        // For example, with moderators 7 and 12 and currentUserId 12, the result is
        // TYPE_MODERATOR; with currentUserId 5, it is TYPE_PARTICIPANT.
        return if(userList.contains(currentUserId)){
            TYPE_MODERATOR
        }else{
            TYPE_PARTICIPANT
        }

    }


}
