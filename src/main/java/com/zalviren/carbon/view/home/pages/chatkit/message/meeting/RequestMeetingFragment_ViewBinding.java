/*
 * Looks up the seven views of the meeting request form and stores them on the fragment: the
 * multi-state container, the name and location edits, and the duration and start time rows with
 * their labels. unbind drops all of them and makes any later call fail.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class RequestMeetingFragment_ViewBinding implements Unbinder {
  private RequestMeetingFragment target;

  @UiThread
  public RequestMeetingFragment_ViewBinding(RequestMeetingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from source or has another type, so binding fails
    // as a whole rather than leaving some fields null.
    target.multiStateFrameLayoutProposeMeeting = Utils.findRequiredViewAsType(source, R.id.P5, "field 'multiStateFrameLayoutProposeMeeting'", MultiStateFrameLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.v0, "field 'editName'", EditText.class);
    target.relativeDuration = Utils.findRequiredViewAsType(source, R.id.d7, "field 'relativeDuration'", RelativeLayout.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.b9, "field 'textDuration'", TextView.class);
    target.relativeStartTime = Utils.findRequiredViewAsType(source, R.id.k7, "field 'relativeStartTime'", RelativeLayout.class);
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.editMeetingLocation = Utils.findRequiredViewAsType(source, R.id.u0, "field 'editMeetingLocation'", EditText.class);
  }

  @Override
  public void unbind() {
    RequestMeetingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind throw on the check above.
    this.target = null;

    target.multiStateFrameLayoutProposeMeeting = null;
    target.editName = null;
    target.relativeDuration = null;
    target.textDuration = null;
    target.relativeStartTime = null;
    target.textStartTime = null;
    target.editMeetingLocation = null;
  }
}
