/*
 * Extends the attendee-list binding for SessionParticipantsFragment with one TextView, itemHeader.
 * The parent's views are bound first in the constructor. unbind clears itemHeader and then calls
 * the parent's unbind, and a repeated unbind throws here before reaching the parent.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_ViewBinding;

public final class SessionParticipantsFragment_ViewBinding extends BaseAttendeeListFragment_ViewBinding {
  private SessionParticipantsFragment target;

  @UiThread
  public SessionParticipantsFragment_ViewBinding(SessionParticipantsFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // This uses the same id as HeaderViewHolder's textHeader, but it is looked up within this
    // fragment's own source view.
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.q9, "field 'itemHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionParticipantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader = null;

    super.unbind();
  }
}
