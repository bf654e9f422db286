/*
 * Binds the polling list fragment's state layout and recycler view by id lookups under the root
 * view, and releases both in unbind.
 */
package com.zalviren.carbon.view.event.polling;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class PollingListFragment_ViewBinding implements Unbinder {
  private PollingListFragment target;

  @UiThread
  public PollingListFragment_ViewBinding(PollingListFragment target, View source) {
    this.target = target;

    target.msflPollingList = Utils.findRequiredViewAsType(source, R.id.R4, "field 'msflPollingList'", MultiStateFrameLayout.class);
    // Lookups are scoped to source, so this id may also appear in other layouts without clashing.
    target.recyclerPollingList = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerPollingList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PollingListFragment target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflPollingList = null;
    target.recyclerPollingList = null;
  }
}
