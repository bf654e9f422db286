/*
 * Binds the year agenda fragment's list, its scroll date label and the two arrow images from the
 * root view, and nulls them in unbind. All four lookups are required and class checked, and unbind
 * throws IllegalStateException if called a second time.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class YearAgendaFragment_ViewBinding implements Unbinder {
  private YearAgendaFragment target;

  @UiThread
  public YearAgendaFragment_ViewBinding(YearAgendaFragment target, View source) {
    this.target = target;

    target.recyclerYearAgenda = Utils.findRequiredViewAsType(source, R.id.t6, "field 'recyclerYearAgenda'", RecyclerView.class);
    target.textScrollDate = Utils.findRequiredViewAsType(source, R.id.ba, "field 'textScrollDate'", TextView.class);
    // The right and left arrows are both ImageViews under separate ids; binding one does not imply
    // the other exists.
    target.imageRightArrow = Utils.findRequiredViewAsType(source, R.id.x3, "field 'imageRightArrow'", ImageView.class);
    target.imageLeftArrow = Utils.findRequiredViewAsType(source, R.id.f3, "field 'imageLeftArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    YearAgendaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind fail fast.
    this.target = null;

    target.recyclerYearAgenda = null;
    target.textScrollDate = null;
    target.imageRightArrow = null;
    target.imageLeftArrow = null;
  }
}
