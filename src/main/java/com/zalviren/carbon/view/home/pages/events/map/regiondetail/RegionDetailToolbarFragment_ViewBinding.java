/*
 * Binds one state frame layout, found by resource id in the inflated view, onto a
 * RegionDetailToolbarFragment and clears it in unbind.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class RegionDetailToolbarFragment_ViewBinding implements Unbinder {
  private RegionDetailToolbarFragment target;

  @UiThread
  public RegionDetailToolbarFragment_ViewBinding(RegionDetailToolbarFragment target, View source) {
    this.target = target;

    // This uses the same id as the MapListFragment binding. A missing view, or one of another
    // class, throws IllegalStateException naming msflMapList.
    target.msflMapList = Utils.findRequiredViewAsType(source, R.id.O4, "field 'msflMapList'", MultiStateFrameLayout.class);
  }

  @Override
  public void unbind() {
    RegionDetailToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflMapList = null;
  }
}
