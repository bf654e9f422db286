/*
 * Fills one liker row. The three views are looked up once, when the holder is created. bind writes
 * the avatar, the name and a joined title line from the attendee's profile.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Attendee
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame

/**
 * One attendee who likes a post: avatar, name, and title with company.
 */
class LikerViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    private val imageAvatar: ImageView = itemView.findViewById(R.id.image_liker_avatar)
    private val textName: TextView = itemView.findViewById(R.id.text_liker_name)
    private val textTitle: TextView = itemView.findViewById(R.id.text_liker_title)

    fun bind(liker: Attendee) {
        val profile = liker.profile
        // A missing profile or picture URL still goes to Glide, with a circle crop and the
        // placeholder drawable.
        GlideProvider.loadImage(imageAvatar.context, profile?.pictureUrl, imageAvatar,
            RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_avatar_placeholder))
        // A missing profile or name leaves the name empty instead of null.
        textName.text = profile?.fullName ?: ""
        // Nulls and empty strings are dropped: "Lead" and "Studio" give "Lead, Studio"; "Lead" and
        // "" give "Lead"; nothing set gives "".
        val subtitle = listOfNotNull(profile?.title, profile?.company)
            .filter { TextUtilsFrame.isNotEmpty(it) }
            .joinToString(", ")
        // When neither part is set, the empty string is passed here.
        TextUtilsFrame.setTextOrHide(subtitle, textTitle)
    }
}
