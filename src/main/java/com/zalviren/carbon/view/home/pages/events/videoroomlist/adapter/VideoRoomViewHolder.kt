/*
 * Fills one video room row with the room's name, its description reduced to plain text, a rounded
 * icon, a join button whose state follows the room, and a horizontal strip of overlapping
 * participant avatars. bind is the entry point and is called for each row by the list adapter.
 * Each helper clears or resets what it sets, because recycled holders otherwise keep the previous
 * room's values. The participant strip is delegated to a fresh ParticipantImagesAdapter on every
 * bind.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.widget.OverlapDecoration
import com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants.ParticipantImagesAdapter
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame

import org.jsoup.Jsoup

open class VideoRoomViewHolder : BaseRecyclerViewHolder {

    @BindView(R.id.text_name)
    lateinit var textName: TextView

    @BindView(R.id.text_description)
    lateinit var textDescription: TextView

    @BindView(R.id.image_icon)
    lateinit var imageIcon: ImageView

    @BindView(R.id.button_join)
    lateinit var buttonJoin: Button

    @BindView(R.id.recycler_image_list)
    lateinit var recyclerImageList: RecyclerView

    @BindView(R.id.frame_image_list)
    lateinit var frameImageList: FrameLayout

    constructor(itemView: android.view.View) : super(itemView) {}


    /**
     * Strips HTML markup with Jsoup and shows only the resulting text.
     */
    private fun bindDescription(room: VideoRoom) {
        val html = room.description

        if (html != null && TextUtilsFrame.isNotEmpty(html)) {
            val document = Jsoup.parse(html)
            if(document != null) {
                val description = document.text()
                if (TextUtilsFrame.isNotEmpty(description)) {
                    textDescription.setText(description)
                    return
                }
            }
        }
        // Reached for a null or empty description, or for HTML without visible text; clearing it
        // stops a recycled row from showing the previous room's description.
        textDescription.setText("")
    }

    /**
     * Sets the enabled state and the label together, so no branch can leave one of them stale.
     */
    private fun setJoinButton(button: Button, enabled : Boolean, textResId: Int) {
        button.isEnabled = enabled
        button.text = ResourceHelper.getString(textResId)
    }

    open fun bind(videoRoom: VideoRoom) {

        textName.text = videoRoom.name

        bindDescription(videoRoom)

        GlideProvider.loadImage(
            imageIcon.context,
            videoRoom.pictureUrl,
            imageIcon,
            GlideProvider.cornerRadius(R.dimen.video_room_icon_corner),
            RequestOptions.placeholderOf(R.drawable.placeholder_video_room)
        )

        // a full room can still be joined from the moderator layout

        var isStatusEnabled = videoRoom.status == "enabled"

        // A status other than "enabled" shows Closed and disables the button. An enabled, full
        // room shows Full unless this is a moderator row. Every other case shows Join. For
        // example, an enabled, full room in a moderator row gets an enabled Join button.
        if(isStatusEnabled){
            // The 1 is TYPE_MODERATOR in VideoRoomListAdapter.
            if (videoRoom.isFull && itemViewType != 1) {
                setJoinButton(buttonJoin, false, R.string.video_room_full)
            }else{
                setJoinButton(buttonJoin, true,  R.string.video_room_join)
            }
        }else{
            setJoinButton(buttonJoin, false, R.string.video_room_closed)
        }

        // A new horizontal layout manager is set on every bind, including rebinds of recycled
        // holders.
        recyclerImageList.setLayoutManager(
            androidx.recyclerview.widget.LinearLayoutManager(
                itemView.getContext(),
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                false
            )
        )

        // The overlap decoration is added only once per RecyclerView, so rebinding does not stack
        // it; later binds only invalidate the existing decorations.
        if (recyclerImageList.getItemDecorationCount() == 0) {
            recyclerImageList.addItemDecoration(OverlapDecoration())
        } else {
            recyclerImageList.invalidateItemDecorations()
        }

        // Copies the room's participants into a new list, which ParticipantImagesAdapter may adopt
        // directly as its itemList.
        val participants = java.util.ArrayList(videoRoom.participants)

        recyclerImageList.setAdapter(ParticipantImagesAdapter(participants))
    }


}
