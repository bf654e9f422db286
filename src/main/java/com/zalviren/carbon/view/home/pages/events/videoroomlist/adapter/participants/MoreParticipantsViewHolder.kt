/*
 * Shows the trailing "more participants" entry of the avatar strip as a formatted count.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper

open class MoreParticipantsViewHolder : BaseRecyclerViewHolder{

    @BindView(R.id.text_remaining)
    lateinit var textRemaining : TextView
    constructor(itemView: android.view.View) : super(itemView) {
    }

    /**
     * The count comes from ParticipantImagesAdapter and is the number of participants not shown as
     * images.
     */
    open fun setRemainingCount(count : Int) {
        textRemaining.setText(ResourceHelper.getFormattedString(R.string.video_room_more_participants, count))
    }
}
