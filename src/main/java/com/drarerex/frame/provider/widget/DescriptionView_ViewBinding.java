/*
 * ButterKnife binding for DescriptionView: the constructor finds the two children by id in the
 * source view and assigns them to the target's fields, and unbind sets them back to null.
 * findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.drarerex.frame.provider.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

public class DescriptionView_ViewBinding implements Unbinder {
  private DescriptionView target;

  @UiThread
  public DescriptionView_ViewBinding(DescriptionView target, View source) {
    this.target = target;

    target.textOverview = Utils.findRequiredViewAsType(source, R.id.text_overview, "field 'textOverview'", TextView.class);
    target.webOverview = Utils.findRequiredViewAsType(source, R.id.web_overview, "field 'webOverview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionView target = this.target;
    // A second unbind fails fast, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOverview = null;
    target.webOverview = null;
  }
}
