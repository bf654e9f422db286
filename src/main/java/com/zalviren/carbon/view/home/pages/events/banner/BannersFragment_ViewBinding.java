/*
 * Ties a BannersFragment to its state layout (R.id.l5) and banner RecyclerView (R.id.w6) found in
 * the source view, and clears both references on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class BannersFragment_ViewBinding implements Unbinder {
  private BannersFragment target;

  @UiThread
  public BannersFragment_ViewBinding(BannersFragment target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type, so the layout must contain both ids.
    target.multiStateFrameLayoutBanner = Utils.findRequiredViewAsType(source, R.id.l5, "field 'multiStateFrameLayoutBanner'", MultiStateFrameLayout.class);
    target.recyclerBannerList = Utils.findRequiredViewAsType(source, R.id.w6, "field 'recyclerBannerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BannersFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutBanner = null;
    target.recyclerBannerList = null;
  }
}
