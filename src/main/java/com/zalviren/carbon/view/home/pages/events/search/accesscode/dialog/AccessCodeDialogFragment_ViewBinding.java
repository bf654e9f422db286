/*
 * Wires an AccessCodeDialogFragment to the views of its access-code form, found under a root view.
 * All lookups run once in the constructor on the UI thread, and each must succeed: an absent id or
 * a view of another class throws with the quoted field name. unbind reverses the wiring by nulling
 * each field it set and refuses to run twice.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AccessCodeDialogFragment_ViewBinding implements Unbinder {
  private AccessCodeDialogFragment target;

  @UiThread
  public AccessCodeDialogFragment_ViewBinding(AccessCodeDialogFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutAccessCode = Utils.findRequiredViewAsType(source, R.id.Y4, "field 'multiStateFrameLayoutAccessCode'", MultiStateFrameLayout.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.V7, "field 'textDescription'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.C, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.u, "field 'btnCancel'", Button.class);
    // The edit text and its TextInputLayout are bound as two separate fields, because the wrapper
    // and the input inside it are distinct views with distinct ids.
    target.textInputAccessCode = Utils.findRequiredViewAsType(source, R.id.X7, "field 'textInputAccessCode'", TextInputEditText.class);
    target.textInputLayoutAccessCode = Utils.findRequiredViewAsType(source, R.id.d8, "field 'textInputLayoutAccessCode'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    AccessCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAccessCode = null;
    target.textDescription = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.textInputAccessCode = null;
    target.textInputLayoutAccessCode = null;
  }
}
