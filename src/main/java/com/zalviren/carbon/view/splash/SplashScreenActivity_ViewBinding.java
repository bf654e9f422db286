/*
 * ButterKnife binding that finds the splash layout's state layout and image in the root view and
 * stores them in the activity's fields. findRequiredViewAsType throws when an id is missing or has
 * the wrong type, and the quoted field name goes into that error. unbind sets the fields back to
 * null.
 */
package com.zalviren.carbon.view.splash;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.Z5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.imageSplash = Utils.findRequiredViewAsType(source, R.id.C3, "field 'imageSplash'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.imageSplash = null;
  }
}
