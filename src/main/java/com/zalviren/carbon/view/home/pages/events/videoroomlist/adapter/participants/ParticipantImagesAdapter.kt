/*
 * Feeds the avatar strip of one room and caps it at five items. The constructor builds itemList,
 * and getItemViewType marks a trailing "more" entry as type 1. createHolder inflates either an
 * avatar or a more-count layout, and onBindViewHolder binds by holder class. The full participant
 * list is kept so the hidden count can be worked out.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoomParticipant
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger

import java.util.ArrayList

class ParticipantImagesAdapter : BaseFilterRecyclerAdapter<VideoRoomParticipant, BaseRecyclerViewHolder> {

    private val participants : ArrayList<VideoRoomParticipant>
    constructor(participants : ArrayList<VideoRoomParticipant>) : super(){

        // Kept whole so the count of hidden participants comes from the total, not from the capped
        // itemList.
        this.participants = participants

        // more than five participants: show four images and a "more" item
        if(participants.size <= 5){
            // At five or fewer, this list itself becomes itemList and every participant gets an
            // avatar.
            itemList = participants
        }else{
            // For example, 8 participants give 4 avatars plus the marker entry, 5 items in all.
            itemList.addAll(participants.take(4))
            // The marker entry that getItemViewType recognises through isMoreHolder.
            itemList.add(VideoRoomParticipant(true))
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        Logger.debug(
            logTag,
            "onBindViewHolder() called with: holder = [$holder], position = [$position]"
        )

        // Dispatches on holder class. For the more item, participants.size-5+1 equals size minus
        // 4, the number not shown; with 8 participants, that is 4.
        if(holder is ParticipantImageViewHolder){
            val participant = itemList[position]
            (holder as ParticipantImageViewHolder).bind(participant)
        }else if(holder is MoreParticipantsViewHolder){
            (holder as MoreParticipantsViewHolder).setRemainingCount(participants.size-5+1)
        }else{
            // Any other holder class is only logged and left unbound.
            Logger.warn(
                logTag,
                "onBindViewHolder() called with unknown ViewHolder type."
            )
        }

    }

    @Override
    override fun getItemViewType(position: Int) : Int{
        // Only the last position can be the marker; a real participant in that position still gets
        // type 0.
        if(position == itemList.lastIndex){
            val participant = itemList[position]
            if(participant != null && participant.isMoreHolder){
                return 1
            }
        }
        return 0
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {

        var holder : BaseRecyclerViewHolder

        // Type 0 gets an avatar layout, and any other type gets the more-participants layout.
        if(viewType == 0){
            var view = inflateHolderView(
                parent,
                R.layout.item_participant_image
            )
            holder = ParticipantImageViewHolder(view)
        }else{
            var  view = inflateHolderView(parent, R.layout.item_more_participants)
            holder = MoreParticipantsViewHolder(view)
        }

        return holder
    }
}
