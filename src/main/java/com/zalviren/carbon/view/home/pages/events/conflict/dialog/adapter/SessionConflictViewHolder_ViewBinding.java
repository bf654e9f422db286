/*
 * Puts a session conflict row's date and name text views into a SessionConflictViewHolder, and
 * clears them on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class SessionConflictViewHolder_ViewBinding implements Unbinder {
  private SessionConflictViewHolder target;

  @UiThread
  public SessionConflictViewHolder_ViewBinding(SessionConflictViewHolder target, View source) {
    this.target = target;

    // Both ids must resolve to TextViews under source, or binding fails with the quoted field
    // name.
    target.textSessionDate = Utils.findRequiredViewAsType(source, R.id.text_session_date, "field 'textSessionDate'", TextView.class);
    target.textSessionName = Utils.findRequiredViewAsType(source, R.id.text_session_name, "field 'textSessionName'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionConflictViewHolder target = this.target;
    // A repeat unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSessionDate = null;
    target.textSessionName = null;
  }
}
