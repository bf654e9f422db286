/*
 * Looks up six views of a SearchFragment under a root view and stores them in the fragment's
 * fields, then nulls the same fields on unbind so the fragment no longer holds them. Every lookup
 * is required: a missing id, or a view of the wrong class, throws with the quoted field name in
 * the message. The constructor must run on the UI thread after the layout is inflated.
 */
package com.zalviren.carbon.view.home.pages.events.search;

import android.view.View;
import android.widget.SearchView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.S5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.Ta, "field 'viewPagerSearch'", DynamicViewPager.class);
    target.tabLayoutSearch = Utils.findRequiredViewAsType(source, R.id.S7, "field 'tabLayoutSearch'", TabLayout.class);
    // tabDivider is fetched as a plain View, so no class check applies to it.
    target.tabDivider = Utils.findRequiredView(source, R.id.ab, "field 'tabDivider'");
    target.searchView = Utils.findRequiredViewAsType(source, R.id.p7, "field 'searchView'", SearchView.class);
    target.constraintEventCode = Utils.findRequiredViewAsType(source, R.id.f0, "field 'constraintEventCode'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Reading and clearing target first makes a second unbind throw this clear error rather than
    // touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.viewPagerSearch = null;
    target.tabLayoutSearch = null;
    target.tabDivider = null;
    target.searchView = null;
    target.constraintEventCode = null;
  }
}
