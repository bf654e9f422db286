/*
 * Binds the reminder-choice buttons of a SessionReminderDialogFragment to views found under a root
 * view, and clears those fields again on unbind. The constructor runs on the UI thread once the
 * layout in source exists. Each lookup is required: a missing id, or a view that is not a
 * ReminderButton, throws with the quoted field name in the message. unbind works only once.
 */
package com.zalviren.carbon.view.home.pages.events.reminder.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.ReminderButton;

public final class SessionReminderDialogFragment_ViewBinding implements Unbinder {
  private SessionReminderDialogFragment target;

  @UiThread
  public SessionReminderDialogFragment_ViewBinding(SessionReminderDialogFragment target,
      View source) {
    this.target = target;

    target.btnFifteenMinutes = Utils.findRequiredViewAsType(source, R.id.x, "field 'btnFifteenMinutes'", ReminderButton.class);
    target.btnThirtyMinutes = Utils.findRequiredViewAsType(source, R.id.D, "field 'btnThirtyMinutes'", ReminderButton.class);
    target.btnSixtyMinutes = Utils.findRequiredViewAsType(source, R.id.B, "field 'btnSixtyMinutes'", ReminderButton.class);
    target.btnNoReminder = Utils.findRequiredViewAsType(source, R.id.z, "field 'btnNoReminder'", ReminderButton.class);
  }

  @Override
  public void unbind() {
    SessionReminderDialogFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFifteenMinutes = null;
    target.btnThirtyMinutes = null;
    target.btnSixtyMinutes = null;
    target.btnNoReminder = null;
  }
}
