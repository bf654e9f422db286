/*
 * Looks up four widgets of the event code dialog in its root view and stores them into the
 * fragment's fields: the description text, the submit and cancel buttons, and the access code
 * input. As a ButterKnife Unbinder, its unbind nulls the same four fields so the fragment stops
 * holding those views.
 */
package com.zalviren.carbon.view.home.pages.events.eventcode.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputEditText;

public final class EventCodeDialogFragment_ViewBinding implements Unbinder {
  private EventCodeDialogFragment target;

  @UiThread
  public EventCodeDialogFragment_ViewBinding(EventCodeDialogFragment target, View view) {
    this.target = target;

    // Each lookup throws if the id is absent from the view or has another type, so a layout that
    // drops one of these widgets fails at bind time.
    target.textDescription = Utils.findRequiredViewAsType(view, R.id.V7, "field 'textDescription'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(view, R.id.C, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(view, R.id.u, "field 'btnCancel'", Button.class);
    target.textInputAccessCode = Utils.findRequiredViewAsType(view, R.id.X7, "field 'textInputAccessCode'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    EventCodeDialogFragment target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a second unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.textInputAccessCode = null;
  }
}
