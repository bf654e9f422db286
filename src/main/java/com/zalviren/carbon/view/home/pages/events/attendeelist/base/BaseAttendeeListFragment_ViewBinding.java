/*
 * Binds the fragment's multi-state layout (R.id.j5) and recycler view (R.id.v6) when constructed,
 * failing through findRequiredViewAsType if either is missing or of the wrong type, and nulls both
 * in unbind.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseAttendeeListFragment_ViewBinding implements Unbinder {
  private BaseAttendeeListFragment target;

  @UiThread
  public BaseAttendeeListFragment_ViewBinding(BaseAttendeeListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.j5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.v6, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAttendeeListFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
  }
}
