/*
 * Binds a location fragment's multi-state layout and swipe-refresh layout from the inflated root,
 * and nulls both fields on unbind so the fragment no longer holds the views.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    // Both lookups throw on a missing id or wrong type; if the second one fails, the first field
    // has already been set.
    target.multiStateFrameLayoutLocation = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_location, "field 'multiStateFrameLayoutLocation'", MultiStateFrameLayout.class);
    target.swipeRefreshLayoutLocation = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_location, "field 'swipeRefreshLayoutLocation'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocationFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutLocation = null;
    target.swipeRefreshLayoutLocation = null;
  }
}
