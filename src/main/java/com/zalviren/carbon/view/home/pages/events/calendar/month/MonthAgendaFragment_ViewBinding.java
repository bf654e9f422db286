package com.zalviren.carbon.view.home.pages.events.calendar.month;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.kizitonwose.calendarview.CalendarView;

/**
 * Binds five views of a MonthAgendaFragment: the legend container, the calendar, the scroll date
 * label and both arrow images. All five are looked up in the source view when constructed and
 * nulled together on unbind.
 */
public final class MonthAgendaFragment_ViewBinding implements Unbinder {
  private MonthAgendaFragment target;

  @UiThread
  public MonthAgendaFragment_ViewBinding(MonthAgendaFragment target, View source) {
    this.target = target;

    // Typed as ViewGroup, so any layout container at R.id.Q3 is accepted.
    target.legendLayout = Utils.findRequiredViewAsType(source, R.id.Q3, "field 'legendLayout'", ViewGroup.class);
    // Every lookup here throws if its id is missing or the type differs, so the layout needs all
    // five.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.z0, "field 'calendarView'", CalendarView.class);
    target.textScrollDate = Utils.findRequiredViewAsType(source, R.id.ba, "field 'textScrollDate'", TextView.class);
    target.imageRightArrow = Utils.findRequiredViewAsType(source, R.id.x3, "field 'imageRightArrow'", ImageView.class);
    target.imageLeftArrow = Utils.findRequiredViewAsType(source, R.id.f3, "field 'imageLeftArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MonthAgendaFragment target = this.target;
    // Only the first unbind succeeds; the next throws because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legendLayout = null;
    target.calendarView = null;
    target.textScrollDate = null;
    target.imageRightArrow = null;
    target.imageLeftArrow = null;
  }
}
