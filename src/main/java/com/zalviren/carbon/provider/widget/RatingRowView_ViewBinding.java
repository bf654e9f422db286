/*
 * ButterKnife binder that assigns RatingRowView's Compose rating container, rating count label and
 * rate view from its layout, and nulls them on unbind. Typed lookups throw if the id is missing or
 * the view has another type.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class RatingRowView_ViewBinding implements Unbinder {
  private RatingRowView target;

  @UiThread
  public RatingRowView_ViewBinding(RatingRowView target, View source) {
    this.target = target;

    target.composeRatingContainer = Utils.findRequiredViewAsType(source, R.id.a0, "field 'composeRatingContainer'", ComposeView.class);
    target.textRatingCount = Utils.findRequiredViewAsType(source, R.id.Y9, "field 'textRatingCount'", TextView.class);
    // relativeRateView uses the untyped lookup, so any View type is accepted.
    target.relativeRateView = Utils.findRequiredView(source, R.id.i7, "field 'relativeRateView'");
  }

  @Override
  public void unbind() {
    RatingRowView target = this.target;
    // unbind works once, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composeRatingContainer = null;
    target.textRatingCount = null;
    target.relativeRateView = null;
  }
}
