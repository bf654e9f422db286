/*
 * Binds the title TextView on top of the base attendee list bindings, and clears it in unbind
 * before the superclass clears its own fields.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_ViewBinding;

public final class MemberListFragment_ViewBinding extends BaseAttendeeListFragment_ViewBinding {
  private MemberListFragment target;

  @UiThread
  public MemberListFragment_ViewBinding(MemberListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this view or it has another type, so a wrong layout fails at bind
    // time instead of leaving the title null.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberListFragment target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;

    super.unbind();
  }
}
