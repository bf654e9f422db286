/*
 * Connects FrameWebViewSimpleActivity's back image and web view to views looked up under a root
 * view, and sets both fields to null on unbind. The binding keeps the activity only until the
 * single allowed unbind call.
 */
package com.drarerex.frame.view.helper;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

/**
 * Binds the views of FrameWebViewSimpleActivity from its layout.
 */
public class FrameWebViewSimpleActivity_ViewBinding implements Unbinder {
  private FrameWebViewSimpleActivity target;

  @UiThread
  public FrameWebViewSimpleActivity_ViewBinding(FrameWebViewSimpleActivity target) {
    // The decor view is the root, so both ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameWebViewSimpleActivity_ViewBinding(FrameWebViewSimpleActivity target, View source) {
    this.target = target;

    // A missing id under source makes findRequiredViewAsType throw with the field name in the
    // message.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameWebViewSimpleActivity target = this.target;
    // The target is dropped first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.webView = null;
  }
}
