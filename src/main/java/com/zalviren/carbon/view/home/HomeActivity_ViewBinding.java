/*
 * Looks up the three views HomeActivity marks with @BindView inside a given root view and stores
 * them in its fields, failing at once if any is missing or of the wrong type. unbind clears those
 * fields again and works only once per binding.
 */
package com.zalviren.carbon.view.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.FrameBottomNavigationView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.s, "field 'bottomNavigationView'", FrameBottomNavigationView.class);
    target.viewPagerHome = Utils.findRequiredViewAsType(source, R.id.Sa, "field 'viewPagerHome'", DynamicViewPager.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.D5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws because the target reference was already dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields keeps this binding from holding on to the
    // activity after unbind.
    this.target = null;

    target.bottomNavigationView = null;
    target.viewPagerHome = null;
    target.multiStateFrameLayout = null;
  }
}
