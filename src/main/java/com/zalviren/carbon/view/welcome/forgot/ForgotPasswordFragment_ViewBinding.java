/*
 * Binds the four views of the forgot-password fragment, namely the multi-state layout, the email
 * edit field, its input layout and the reset button, to the fragment's fields, and clears them on
 * unbind. Each lookup is required and type-checked, so a missing id or a view of another class
 * throws during construction.
 */
package com.zalviren.carbon.view.welcome.forgot;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputLayout;
import com.drarerex.frame.provider.widget.FrameTextInputEditText;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutForgotPassword = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_forgot_password, "field 'multiStateFrameLayoutForgotPassword'", MultiStateFrameLayout.class);
    // The edit field and the input layout have separate ids and are bound separately, so the
    // layout must contain both.
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.text_input_email, "field 'textInputEmail'", FrameTextInputEditText.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.btnResetPassword = Utils.findRequiredViewAsType(source, R.id.btn_reset_password, "field 'btnResetPassword'", Button.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutForgotPassword = null;
    target.textInputEmail = null;
    target.textInputLayoutEmail = null;
    target.btnResetPassword = null;
  }
}
