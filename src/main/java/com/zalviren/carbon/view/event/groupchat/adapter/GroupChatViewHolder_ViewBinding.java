/*
 * Attaches a group chat row's text and image views to the holder's fields by id lookups under the
 * row view, and clears them in unbind, which works once per binding.
 */
package com.zalviren.carbon.view.event.groupchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class GroupChatViewHolder_ViewBinding implements Unbinder {
  private GroupChatViewHolder target;

  @UiThread
  public GroupChatViewHolder_ViewBinding(GroupChatViewHolder target, View source) {
    this.target = target;

    // Lookups throw when an id is missing from the row layout or names a view of another class.
    target.textDate = Utils.findRequiredViewAsType(source, R.id.U7, "field 'textDate'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.l8, "field 'textMessage'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.m8, "field 'textName'", TextView.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.B2, "field 'imageProfile'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind call fail the null check above.
    this.target = null;

    target.textDate = null;
    target.textMessage = null;
    target.textName = null;
    target.imageProfile = null;
  }
}
