/*
 * Shows a received text message with its web addresses made tappable.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.text

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import com.zalviren.carbon.model.chatkit.Message
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * Someone else's text message; web addresses in it can be tapped.
 */
class IncomingTextViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<Message>(itemView, payload) {

    override fun onBind(message: Message?) {
        super.onBind(message)
        // This runs after super.onBind has set the text, because linking acts on the current text;
        // LinkMovementMethod makes the added link spans respond to taps.
        text?.let {
            Linkify.addLinks(it, Linkify.WEB_URLS)
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
