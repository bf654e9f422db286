/*
 * Finds the eleven views of the user-info form by id and stores them on the fragment: a
 * multi-state layout, six text inputs, the avatar image, the terms checkbox with its text, and the
 * next button. Every lookup is required and checks the view's class, so a layout that lacks one of
 * these ids, or uses another widget type for one of them, throws while the binding is built.
 * unbind sets all eleven fields to null again, in the same order, and can run only once.
 */
package com.zalviren.carbon.view.welcome.info;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.textfield.TextInputEditText;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  @UiThread
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_user_info, "field 'multiStateFrameLayoutUserInfo'", MultiStateFrameLayout.class);
    // All six text inputs are requested as TextInputEditText, so a plain EditText under one of
    // these ids fails the type check.
    target.textInputLocation = Utils.findRequiredViewAsType(source, R.id.text_input_location, "field 'textInputLocation'", TextInputEditText.class);
    target.textInputFirstName = Utils.findRequiredViewAsType(source, R.id.text_input_first_name, "field 'textInputFirstName'", TextInputEditText.class);
    target.textInputLastName = Utils.findRequiredViewAsType(source, R.id.text_input_last_name, "field 'textInputLastName'", TextInputEditText.class);
    target.textInputTitle = Utils.findRequiredViewAsType(source, R.id.text_input_title, "field 'textInputTitle'", TextInputEditText.class);
    target.textInputCompany = Utils.findRequiredViewAsType(source, R.id.text_input_company, "field 'textInputCompany'", TextInputEditText.class);
    target.textInputBio = Utils.findRequiredViewAsType(source, R.id.text_input_bio, "field 'textInputBio'", TextInputEditText.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    // The checkbox and its text are separate views with separate ids; both must exist.
    target.checkboxTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'checkboxTerms'", CheckBox.class);
    target.textSpannableTerms = Utils.findRequiredViewAsType(source, R.id.text_spannable_terms, "field 'textSpannableTerms'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw rather than silently pass.
    this.target = null;

    target.multiStateFrameLayoutUserInfo = null;
    target.textInputLocation = null;
    target.textInputFirstName = null;
    target.textInputLastName = null;
    target.textInputTitle = null;
    target.textInputCompany = null;
    target.textInputBio = null;
    target.imageAvatar = null;
    target.checkboxTerms = null;
    target.textSpannableTerms = null;
    target.btnNext = null;
  }
}
