/*
 * ButterKnife binder that assigns ReminderButton's CheckedImageView icon and CheckedTextView label
 * from its layout and nulls them on unbind. Each lookup throws if the id is missing or the view
 * there has another type.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.CheckedImageView;

public final class ReminderButton_ViewBinding implements Unbinder {
  private ReminderButton target;

  @UiThread
  public ReminderButton_ViewBinding(ReminderButton target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.w2, "field 'icon'", CheckedImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.P3, "field 'label'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    ReminderButton target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.label = null;
  }
}
