/*
 * Binds the group chat fragment's views by looking up each id under the given root view and
 * casting it, then clears those fields in unbind. The constructor needs the inflated layout, and
 * unbind may run only once per binding.
 */
package com.zalviren.carbon.view.event.groupchat;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.CountedMessageInput;
import com.stfalcon.chatkit.view.ChatKitEditText;

public final class GroupChatToolbarFragment_ViewBinding implements Unbinder {
  private GroupChatToolbarFragment target;

  @UiThread
  public GroupChatToolbarFragment_ViewBinding(GroupChatToolbarFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class, so a
    // layout without the view fails at bind time.
    target.multiStateFrameLayoutGroupChat = Utils.findRequiredViewAsType(source, R.id.C5, "field 'multiStateFrameLayoutGroupChat'", MultiStateFrameLayout.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.G4, "field 'messageInput'", ChatKitEditText.class);
    target.recyclerGroupChat = Utils.findRequiredViewAsType(source, R.id.p6, "field 'recyclerGroupChat'", RecyclerView.class);
    target.fabScrollBottom = Utils.findRequiredViewAsType(source, R.id.B0, "field 'fabScrollBottom'", FloatingActionButton.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.F4, "field 'message'", CountedMessageInput.class);
  }

  @Override
  public void unbind() {
    GroupChatToolbarFragment target = this.target;
    // A null stored target marks a binding as already cleared, so a second unbind throws instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so those views can
    // be collected once the fragment's view is destroyed.
    target.multiStateFrameLayoutGroupChat = null;
    target.messageInput = null;
    target.recyclerGroupChat = null;
    target.fabScrollBottom = null;
    target.message = null;
  }
}
