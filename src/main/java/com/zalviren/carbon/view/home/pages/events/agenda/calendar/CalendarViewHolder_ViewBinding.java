/*
 * Binds the week-day and day TextViews of a CalendarViewHolder from its item view and sets both
 * back to null in unbind. unbind may run only once per binding: it clears its saved holder before
 * the fields and throws on a second call.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class CalendarViewHolder_ViewBinding implements Unbinder {
  private CalendarViewHolder target;

  @UiThread
  public CalendarViewHolder_ViewBinding(CalendarViewHolder target, View source) {
    this.target = target;

    target.textWeekDay = Utils.findRequiredViewAsType(source, R.id.Ea, "field 'textWeekDay'", TextView.class);
    target.textDay = Utils.findRequiredViewAsType(source, R.id.Y8, "field 'textDay'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textWeekDay = null;
    target.textDay = null;
  }
}
