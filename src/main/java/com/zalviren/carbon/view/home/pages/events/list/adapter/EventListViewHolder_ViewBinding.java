/*
 * Assigns EventListViewHolder's views from an item view and clears them on unbind. Four lookups
 * are required and fail binding when their id or type does not match; the calendar image is the
 * one optional lookup.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class EventListViewHolder_ViewBinding implements Unbinder {
  private EventListViewHolder target;

  @UiThread
  public EventListViewHolder_ViewBinding(EventListViewHolder target, View source) {
    this.target = target;

    target.imageEvent = Utils.findRequiredViewAsType(source, R.id.V2, "field 'imageEvent'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.h9, "field 'textName'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.f9, "field 'textDate'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.g9, "field 'textLocation'", TextView.class);
    // Yields null instead of failing when the layout has no such view, matching the @Nullable
    // field.
    target.imageCalendar = Utils.findOptionalViewAsType(source, R.id.G2, "field 'imageCalendar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListViewHolder target = this.target;
    // Unbinding twice throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageEvent = null;
    target.textName = null;
    target.textDate = null;
    target.textLocation = null;
    target.imageCalendar = null;
  }
}
