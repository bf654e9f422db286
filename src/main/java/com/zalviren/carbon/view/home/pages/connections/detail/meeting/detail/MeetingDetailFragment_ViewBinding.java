/*
 * Butter Knife binding for MeetingDetailFragment. The constructor looks up each required view by
 * id in the inflated layout, stores it in the matching fragment field, and wires the cancel button
 * to onCancelMeetingClick. A missing view or a view of the wrong type fails at bind time, and the
 * quoted field or method name appears in the error. unbind reverses all of this by clearing the
 * fields and detaching the click listener, and it may run only once per binding.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class MeetingDetailFragment_ViewBinding implements Unbinder {
  private MeetingDetailFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewCancelMeeting;

  @UiThread
  public MeetingDetailFragment_ViewBinding(final MeetingDetailFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMeetingDate = Utils.findRequiredViewAsType(source, R.id.text_meeting_date, "field 'textMeetingDate'", TextView.class);
    target.textMeetingTime = Utils.findRequiredViewAsType(source, R.id.text_meeting_time, "field 'textMeetingTime'", TextView.class);
    target.textMeetingLocation = Utils.findRequiredViewAsType(source, R.id.text_meeting_location, "field 'textMeetingLocation'", TextView.class);
    viewCancelMeeting = Utils.findRequiredView(source, R.id.button_cancel_meeting, "method 'onCancelMeetingClick'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so one tap cannot open two cancel dialogs.
    viewCancelMeeting.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelMeetingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingDetailFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.textTitle = null;
    target.textMeetingDate = null;
    target.textMeetingTime = null;
    target.textMeetingLocation = null;

    // Removing the listener drops the button's reference to the fragment.
    viewCancelMeeting.setOnClickListener(null);
    viewCancelMeeting = null;
  }
}
