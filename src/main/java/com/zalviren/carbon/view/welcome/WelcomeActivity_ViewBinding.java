/*
 * Finds seven views of the welcome screen by id and stores them on the activity: a multi-state
 * layout, the app name and logo, the email field and its input layout, a ComposeView that hosts
 * the login button, and a continue button. Each lookup is required and also checks the view's
 * class, so a missing id or a view of another type throws while the binding is built. unbind sets
 * the same seven fields to null and can run only once.
 */
package com.zalviren.carbon.view.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputLayout;
import com.drarerex.frame.provider.widget.FrameTextInputEditText;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // The quoted field description is only used to build the error message when the lookup fails.
    target.multiStateFrameLayoutWelcome = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_welcome, "field 'multiStateFrameLayoutWelcome'", MultiStateFrameLayout.class);
    target.textAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'textAppName'", TextView.class);
    target.imageAppLogo = Utils.findRequiredViewAsType(source, R.id.image_app_logo, "field 'imageAppLogo'", ImageView.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.text_input_email, "field 'textInputEmail'", FrameTextInputEditText.class);
    // A Compose host is looked up like any other view; only the requested class differs.
    target.composeLoginButtonContainer = Utils.findRequiredViewAsType(source, R.id.compose_login_button_container, "field 'composeLoginButtonContainer'", ComposeView.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Nulling target first makes any second unbind throw this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutWelcome = null;
    target.textAppName = null;
    target.imageAppLogo = null;
    target.textInputEmail = null;
    target.composeLoginButtonContainer = null;
    target.textInputLayoutEmail = null;
    target.btnContinue = null;
  }
}
