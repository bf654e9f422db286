/*
 * Binds the multi-state frame in a MessageListActivity's layout into its field at construction,
 * and nulls that field in unbind, which may run only once.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.multiStateFrameLayoutMessages = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_messages, "field 'multiStateFrameLayoutMessages'", MultiStateFrameLayout.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutMessages = null;
  }
}
