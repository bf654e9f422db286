/*
 * Holds the four views of one group chat message row, namely name, date, body text and profile
 * image, as ButterKnife-bound lateinit fields that GroupChatAdapter fills when binding; reading
 * one before it is bound throws UninitializedPropertyAccessException.
 */
package com.zalviren.carbon.view.event.groupchat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R2
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class GroupChatViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R2.id.GroupChatAdapter_textName)
    lateinit var textName: TextView

    @BindView(R2.id.GroupChatAdapter_textDate)
    lateinit var textDate: TextView

    @BindView(R2.id.GroupChatAdapter_textMessage)
    lateinit var textMessage: TextView

    @BindView(R2.id.GroupChatAdapter_imageProfile)
    lateinit var imageProfile: ImageView
}
