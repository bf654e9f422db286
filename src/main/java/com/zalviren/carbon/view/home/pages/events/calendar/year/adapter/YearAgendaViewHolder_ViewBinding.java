/*
 * Binds a year agenda row's multi-state container, calendar widget and focus view, then nulls them
 * in unbind. Construction must precede unbind, and unbind may run only once.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.kizitonwose.calendarview.CalendarView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class YearAgendaViewHolder_ViewBinding implements Unbinder {
  private YearAgendaViewHolder target;

  @UiThread
  public YearAgendaViewHolder_ViewBinding(YearAgendaViewHolder target, View source) {
    this.target = target;

    target.msflAgendaYear = Utils.findRequiredViewAsType(source, R.id.L4, "field 'msflAgendaYear'", MultiStateFrameLayout.class);
    // R.id.Q must be a kizitonwose CalendarView; any other widget fails the type check here.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.Q, "field 'calendarView'", CalendarView.class);
    // viewFocus is found as a plain View, so no class is enforced for this id.
    target.viewFocus = Utils.findRequiredView(source, R.id.Pa, "field 'viewFocus'");
  }

  @Override
  public void unbind() {
    YearAgendaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line target is null, so a second unbind throws IllegalStateException.
    this.target = null;

    target.msflAgendaYear = null;
    target.calendarView = null;
    target.viewFocus = null;
  }
}
