/*
 * Looks up the message screen's status frame, message list and input box by id within the given
 * root view and stores them on the fragment; unbind nulls the three fields and refuses a second
 * call.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

public final class MessageListToolbarFragment_ViewBinding implements Unbinder {
  private MessageListToolbarFragment target;

  @UiThread
  public MessageListToolbarFragment_ViewBinding(MessageListToolbarFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so a layout that lacks any of these views makes construction fail.
    target.multiStateFrameLayoutMessageList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_message_list, "field 'multiStateFrameLayoutMessageList'", MultiStateFrameLayout.class);
    target.messagesList = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'messagesList'", MessagesList.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'messageInput'", MessageInput.class);
  }

  @Override
  public void unbind() {
    MessageListToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.multiStateFrameLayoutMessageList = null;
    target.messagesList = null;
    target.messageInput = null;
  }
}
