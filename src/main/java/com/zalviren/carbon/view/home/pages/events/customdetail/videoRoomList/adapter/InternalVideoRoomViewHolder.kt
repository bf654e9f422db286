/*
 * Shows one video room in a list row: the name is copied straight to textName, while the
 * description may hold HTML, so Jsoup reduces it to plain text and the row shows that text only
 * when some remains.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.adapter

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder
import com.drarerex.frame.provider.utils.TextUtilsFrame

import org.jsoup.Jsoup

class InternalVideoRoomViewHolder(itemView: View) : CommonItemViewHolder(itemView) {
    @BindView(8151)
    internal lateinit var textDescription: TextView

    /**
     * Every path that does not return early ends in GONE, so a reused holder never keeps an
     * earlier room's description; for example "<p></p>" parses to empty text and hides the view.
     */
    private fun bindDescription(room: VideoRoom) {
        val description = room.description
        if (description != null && TextUtilsFrame.isNotEmpty(description)) {
            val document = Jsoup.parse(description)
            if (null != document) {
                val parsedDescription = document.text()
                if (TextUtilsFrame.isNotEmpty(parsedDescription)) {
                    textDescription.text = parsedDescription
                    textDescription.visibility = View.VISIBLE
                    return
                }
            }
        }
        textDescription.visibility = View.GONE
    }

    fun bindVideoRoom(videoRoom: VideoRoom) {
        textName.text = videoRoom.name
        bindDescription(videoRoom)
    }
}
