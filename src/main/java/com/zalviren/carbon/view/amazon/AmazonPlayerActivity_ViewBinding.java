/*
 * Connects the AmazonPlayerActivity's view fields to the views of its layout, and releases them
 * again. The constructor looks up each view by resource id inside source and stores it in the
 * target's field. unbind later nulls those same fields and drops the target, so a binding can be
 * cleared only once. Every lookup here is the required kind, so a missing id or a view of the
 * wrong class makes the constructor throw instead of leaving a field null.
 */
package com.zalviren.carbon.view.amazon;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.flexbox.FlexboxLayout;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AmazonPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is what marks the binding as cleared.
   */
  private AmazonPlayerActivity target;

  @UiThread
  public AmazonPlayerActivity_ViewBinding(AmazonPlayerActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception text when the view is missing or of another
    // class. Lookups without a class argument, such as viewPlayerToolbar, store a plain View.
    target.msflAmazonPlayer = Utils.findRequiredViewAsType(source, R.id.K4, "field 'msflAmazonPlayer'", MultiStateFrameLayout.class);
    target.surfaceViewPlayer = Utils.findRequiredViewAsType(source, R.id.z7, "field 'surfaceViewPlayer'", SurfaceView.class);
    target.viewPlayerToolbar = Utils.findRequiredView(source, R.id.Wa, "field 'viewPlayerToolbar'");
    target.viewBottomButtons = Utils.findRequiredViewAsType(source, R.id.G0, "field 'viewBottomButtons'", FlexboxLayout.class);
    target.imageBack = Utils.findRequiredView(source, R.id.E2, "field 'imageBack'");
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.imageCcSettings = Utils.findRequiredView(source, R.id.I2, "field 'imageCcSettings'");
    target.frameChat = Utils.findRequiredView(source, R.id.P1, "field 'frameChat'");
    target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.G8, "field 'textButtonChat'", TextView.class);
    target.viewNotificationChat = Utils.findRequiredView(source, R.id.N9, "field 'viewNotificationChat'");
    target.frameQA = Utils.findRequiredView(source, R.id.T1, "field 'frameQA'");
    target.textButtonQA = Utils.findRequiredViewAsType(source, R.id.J8, "field 'textButtonQA'", TextView.class);
    target.viewNotificationQA = Utils.findRequiredView(source, R.id.P9, "field 'viewNotificationQA'");
    target.framePolling = Utils.findRequiredView(source, R.id.S1, "field 'framePolling'");
    target.textButtonPolling = Utils.findRequiredViewAsType(source, R.id.I8, "field 'textButtonPolling'", TextView.class);
    target.frameCustomTab = Utils.findRequiredView(source, R.id.Q1, "field 'frameCustomTab'");
    target.textButtonCustomTab = Utils.findRequiredViewAsType(source, R.id.H8, "field 'textButtonCustomTab'", TextView.class);
    target.viewNotificationPolling = Utils.findRequiredView(source, R.id.O9, "field 'viewNotificationPolling'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AmazonPlayerActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the layout's views.
    target.msflAmazonPlayer = null;
    target.surfaceViewPlayer = null;
    target.viewPlayerToolbar = null;
    target.viewBottomButtons = null;
    target.imageBack = null;
    target.textTitle = null;
    target.imageCcSettings = null;
    target.frameChat = null;
    target.textButtonChat = null;
    target.viewNotificationChat = null;
    target.frameQA = null;
    target.textButtonQA = null;
    target.viewNotificationQA = null;
    target.framePolling = null;
    target.textButtonPolling = null;
    target.frameCustomTab = null;
    target.textButtonCustomTab = null;
    target.viewNotificationPolling = null;
  }
}
