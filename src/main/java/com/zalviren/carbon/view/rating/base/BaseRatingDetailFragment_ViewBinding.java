/*
 * Binds the eight views of a rating detail screen into fields of a base fragment, from the Compose
 * rating container and review editor to the anonymity switch and the back and submit texts, and
 * nulls them all on unbind. The class is not final and unbind is marked @CallSuper. Bindings for
 * subclasses therefore extend it and must call super.unbind() to release these views.
 */
package com.zalviren.carbon.view.rating.base;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseRatingDetailFragment_ViewBinding implements Unbinder {
  private BaseRatingDetailFragment target;

  @UiThread
  public BaseRatingDetailFragment_ViewBinding(BaseRatingDetailFragment target, View source) {
    this.target = target;

    // Lookups run in field order and each throws on a missing id or wrong type, so the layout must
    // contain all eight views.
    target.composeRatingContainer = Utils.findRequiredViewAsType(source, R.id.compose_rating_container, "field 'composeRatingContainer'", ComposeView.class);
    target.linearReview = Utils.findRequiredViewAsType(source, R.id.linear_review, "field 'linearReview'", LinearLayout.class);
    target.editReview = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editReview'", EditText.class);
    target.linearRateAnonymously = Utils.findRequiredViewAsType(source, R.id.linear_rate_anonymously, "field 'linearRateAnonymously'", LinearLayout.class);
    target.switchRateAnonymously = Utils.findRequiredViewAsType(source, R.id.switch_rate_anonymously, "field 'switchRateAnonymously'", SwitchMaterial.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textBack = Utils.findRequiredViewAsType(source, R.id.text_back, "field 'textBack'", TextView.class);
    target.textSubmit = Utils.findRequiredViewAsType(source, R.id.text_submit, "field 'textSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRatingDetailFragment target = this.target;
    // Only the first unbind succeeds; target is cleared before the fields, so a repeat call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Uses the local copy taken above, since this.target is already null here.
    target.composeRatingContainer = null;
    target.linearReview = null;
    target.editReview = null;
    target.linearRateAnonymously = null;
    target.switchRateAnonymously = null;
    target.multiStateFrameLayout = null;
    target.textBack = null;
    target.textSubmit = null;
  }
}
