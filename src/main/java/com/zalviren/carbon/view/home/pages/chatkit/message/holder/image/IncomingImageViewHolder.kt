package com.zalviren.carbon.view.home.pages.chatkit.message.holder.image

import android.view.View
import com.zalviren.carbon.model.chatkit.Message
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * Someone else's picture message; the picture is the message's uploaded image.
 */
class IncomingImageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingImageMessageViewHolder<Message>(itemView, payload) {

    override fun getImageUrl(message: Message?): String? = message?.image?.url
}
