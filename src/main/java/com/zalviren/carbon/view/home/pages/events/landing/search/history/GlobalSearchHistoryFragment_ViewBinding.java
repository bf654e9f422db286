/*
 * Connects GlobalSearchHistoryFragment's three view fields to views found under a root view, and
 * clears them again through ButterKnife's Unbinder interface. The constructor fills every field at
 * once, and unbind empties every field at once.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class GlobalSearchHistoryFragment_ViewBinding implements Unbinder {
  private GlobalSearchHistoryFragment target;

  @UiThread
  public GlobalSearchHistoryFragment_ViewBinding(GlobalSearchHistoryFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given class. The quoted text
    // names the field in that failure.
    target.multiStateSearchHistory = Utils.findRequiredViewAsType(source, R.id.V5, "field 'multiStateSearchHistory'", MultiStateFrameLayout.class);
    target.recyclerHistoryList = Utils.findRequiredViewAsType(source, R.id.O6, "field 'recyclerHistoryList'", RecyclerView.class);
    target.frameSearchOuter = Utils.findRequiredViewAsType(source, R.id.b2, "field 'frameSearchOuter'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchHistoryFragment target = this.target;
    // A second unbind finds target already null and fails here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateSearchHistory = null;
    target.recyclerHistoryList = null;
    target.frameSearchOuter = null;
  }
}
