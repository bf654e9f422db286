/*
 * Binds the fragment's multi-state layout and WebView fields to views found by id under the given
 * root view. The lookup fails with a message naming the field when either view is missing or of
 * the wrong type. unbind clears both fields again.
 */
package com.drarerex.frame.view.helper;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.msflWebView = Utils.findRequiredViewAsType(source, R.id.msfl_web_view, "field 'msflWebView'", MultiStateFrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflWebView = null;
    target.webView = null;
  }
}
