/*
 * ButterKnife binder that assigns HorizontalDateView's RecyclerView from the inflated layout and
 * clears it on unbind. The lookup throws if the id is missing or is not a RecyclerView.
 */
package com.zalviren.carbon.provider.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class HorizontalDateView_ViewBinding implements Unbinder {
  private HorizontalDateView target;

  @UiThread
  public HorizontalDateView_ViewBinding(HorizontalDateView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.x6, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalDateView target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
