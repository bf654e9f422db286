/*
 * Looks up the activity's MultiStateFrameLayout in a view tree and stores it in the activity's
 * msflNest field; unbind clears that field again and can succeed only once.
 */
package com.drarerex.frame.view.activity.nest;

import android.view.View;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.frame.R;

/**
 * Binds the views of NestActivity from its layout.
 */
public class NestActivity_ViewBinding implements Unbinder {
  private NestActivity target;

  @UiThread
  public NestActivity_ViewBinding(NestActivity target) {
    // Without an explicit source the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NestActivity_ViewBinding(NestActivity target, View source) {
    this.target = target;

    // The required lookup throws when the id is missing or the view has another type, naming the
    // field in the message.
    target.msflNest = Utils.findRequiredViewAsType(source, R.id.msflNest, "field 'msflNest'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NestActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflNest = null;
  }
}
