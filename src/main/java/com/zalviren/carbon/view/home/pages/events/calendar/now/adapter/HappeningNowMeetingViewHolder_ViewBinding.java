/*
 * Binds the four TextViews of a meeting row to the holder's fields when constructed from the row's
 * root view, and clears them in unbind. Construction must come first, and unbind works once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class HappeningNowMeetingViewHolder_ViewBinding implements Unbinder {
  private HappeningNowMeetingViewHolder target;

  @UiThread
  public HappeningNowMeetingViewHolder_ViewBinding(HappeningNowMeetingViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or it is not a TextView, so
    // the row layout must contain all four ids.
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.ka, "field 'textStartTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.e9, "field 'textEndTime'", TextView.class);
    target.textMeetingName = Utils.findRequiredViewAsType(source, R.id.G9, "field 'textMeetingName'", TextView.class);
    target.textMeetingNameHolder = Utils.findRequiredViewAsType(source, R.id.H9, "field 'textMeetingNameHolder'", TextView.class);
  }

  @Override
  public void unbind() {
    HappeningNowMeetingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.textStartTime = null;
    target.textEndTime = null;
    target.textMeetingName = null;
    target.textMeetingNameHolder = null;
  }
}
