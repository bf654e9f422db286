package com.zalviren.carbon.view.home.pages.chatkit.message.holder.image

import android.view.View
import com.zalviren.carbon.model.chatkit.Message
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * The user's own picture message; the picture is the message's uploaded image.
 */
class OutgoingImageViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingImageMessageViewHolder<Message>(itemView, payload) {

    override fun getImageUrl(message: Message?): String? = message?.image?.url
}
