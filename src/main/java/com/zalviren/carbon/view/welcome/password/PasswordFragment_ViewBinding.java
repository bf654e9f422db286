/*
 * Butter Knife binding that looks up ten views by id in the source view and stores them in the
 * fragment's fields. unbind() nulls all ten. The constructor needs a source view that already
 * contains every listed id, and unbind may run only once.
 */
package com.zalviren.carbon.view.welcome.password;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputLayout;
import com.drarerex.frame.provider.widget.FrameTextInputEditText;

public final class PasswordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null marks the bindings as cleared.
   */
  private PasswordFragment target;

  @UiThread
  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // field in the message, so the constructor fails at the first such view.
    target.textAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'textAppName'", TextView.class);
    target.imageAppLogo = Utils.findRequiredViewAsType(source, R.id.image_app_logo, "field 'imageAppLogo'", ImageView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.textInputLayoutRepeatPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_repeat_password, "field 'textInputLayoutRepeatPassword'", TextInputLayout.class);
    target.textInputRepeatPassword = Utils.findRequiredViewAsType(source, R.id.text_input_repeat_password, "field 'textInputRepeatPassword'", FrameTextInputEditText.class);
    target.textInputPassword = Utils.findRequiredViewAsType(source, R.id.text_input_password, "field 'textInputPassword'", FrameTextInputEditText.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.text_input_email, "field 'textInputEmail'", FrameTextInputEditText.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_forgot_password, "field 'textForgotPassword'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordFragment target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment afterwards.
    this.target = null;

    // Nulling the fields releases the views while the fragment lives on; any later read of these
    // fields gets null.
    target.textAppName = null;
    target.imageAppLogo = null;
    target.textDescription = null;
    target.textInputLayoutPassword = null;
    target.textInputLayoutRepeatPassword = null;
    target.textInputRepeatPassword = null;
    target.textInputPassword = null;
    target.textInputEmail = null;
    target.textForgotPassword = null;
    target.btnNext = null;
  }
}
