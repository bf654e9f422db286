/*
 * Links ProfileDialogFragment's fields to the views in the dialog layout and routes taps on the
 * action button to onAttendeeActionClick. Every view is required, so a missing id or a wrong view
 * type makes the constructor throw. unbind nulls the fields and removes the button's click
 * listener, and a second unbind throws.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ProfileDialogFragment_ViewBinding implements Unbinder {
  private ProfileDialogFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view after the fragment's field has
   * been nulled.
   */
  private View actionButtonView;

  @UiThread
  public ProfileDialogFragment_ViewBinding(final ProfileDialogFragment target, View source) {
    this.target = target;

    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.imageAvatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.textFullName, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.textCompany, "field 'textCompany'", TextView.class);
    target.textPlace = Utils.findRequiredViewAsType(source, R.id.textPlace, "field 'textPlace'", TextView.class);
    target.recyclerGroupList = Utils.findRequiredViewAsType(source, R.id.recyclerGroupList, "field 'recyclerGroupList'", RecyclerView.class);
    target.textBio = Utils.findRequiredViewAsType(source, R.id.textBio, "field 'textBio'", TextView.class);
    // The button is found as a plain View because that same View is both cast into the field and
    // given the click listener. The message names the field and the method for the error raised
    // when the view is missing.
    View view = Utils.findRequiredView(source, R.id.buttonProfileAction, "field 'buttonProfileAction' and method 'onAttendeeActionClick'");
    target.buttonProfileAction = Utils.castView(view, R.id.buttonProfileAction, "field 'buttonProfileAction'", Button.class);
    actionButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so rapid
    // taps do not call onAttendeeActionClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttendeeActionClick();
      }
    });
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.imageClose, "field 'imageClose'", ImageView.class);
    // findStateLayout returns this container to the base class.
    target.msflProfileDialog = Utils.findRequiredViewAsType(source, R.id.layoutStateful, "field 'msflProfileDialog'", MultiStateFrameLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one so the click listener is still removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textPlace = null;
    target.recyclerGroupList = null;
    target.textBio = null;
    target.buttonProfileAction = null;
    target.imageClose = null;
    target.msflProfileDialog = null;

    // Removing the listener keeps the button from calling into the fragment after unbinding.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
