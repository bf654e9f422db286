/*
 * Finds the HorizontalDateView with id R.id.v2 in the source view, stores it in the fragment, and
 * clears it on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.HorizontalDateView;

public final class DayAgendaFragment_ViewBinding implements Unbinder {
  private DayAgendaFragment target;

  @UiThread
  public DayAgendaFragment_ViewBinding(DayAgendaFragment target, View source) {
    this.target = target;

    // Throws if R.id.v2 is missing or its view is not a HorizontalDateView.
    target.horizontalDateView = Utils.findRequiredViewAsType(source, R.id.v2, "field 'horizontalDateView'", HorizontalDateView.class);
  }

  @Override
  public void unbind() {
    DayAgendaFragment target = this.target;
    // A cleared binding rejects a second unbind with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalDateView = null;
  }
}
