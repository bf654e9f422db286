/*
 * Finds the row's text view by R.id.n9 in the source view, stores it in the holder's textGroup,
 * and clears that reference again on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class GroupViewHolder_ViewBinding implements Unbinder {
  private GroupViewHolder target;

  @UiThread
  public GroupViewHolder_ViewBinding(GroupViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if no view has this id or it is not a TextView.
    target.textGroup = Utils.findRequiredViewAsType(source, R.id.n9, "field 'textGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupViewHolder target = this.target;
    // Only one unbind is allowed, because target is nulled before the field is cleared and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textGroup = null;
  }
}
