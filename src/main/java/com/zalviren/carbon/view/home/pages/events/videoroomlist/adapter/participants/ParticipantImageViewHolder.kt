/*
 * Holds one avatar in a room's participant strip and loads the participant's picture through
 * GlideProvider.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.widget.ImageView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoomParticipant
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.manager.GlideProvider

open class ParticipantImageViewHolder : BaseRecyclerViewHolder {

    @BindView(R.id.image)
    lateinit var image : ImageView

    constructor(itemView: android.view.View) : super(itemView) {}

    /**
     * The picture is cropped to a circle, and the participant placeholder drawable is shown while
     * it loads or when there is no image.
     */
    open fun bind(participant : VideoRoomParticipant){
        GlideProvider.loadImage(
            image.context,
            participant.pictureUrl,
            image,
            RequestOptions.circleCropTransform(),
            RequestOptions.placeholderOf(R.drawable.placeholder_participant)
        )
    }
}
