/*
 * Binds a shaker result fragment's multi-state layout and recycler view from its inflated root,
 * and clears both fields on unbind.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class ShakerResultFragment_ViewBinding implements Unbinder {
  private ShakerResultFragment target;

  @UiThread
  public ShakerResultFragment_ViewBinding(ShakerResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking either view fails at bind time.
    target.multiStateFrameLayoutShakerResult = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_shaker_result, "field 'multiStateFrameLayoutShakerResult'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShakerResultFragment target = this.target;
    // Target is copied into a local first so the fields can still be cleared after this.target is
    // nulled; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutShakerResult = null;
    target.recyclerView = null;
  }
}
