/*
 * Assigns EventListFragment's multi-state layout and recycler fields from the fragment's root view
 * and clears them on unbind. createRecyclerView reads the recycler field directly, so it depends
 * on this binding having set it.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventListFragment_ViewBinding implements Unbinder {
  private EventListFragment target;

  @UiThread
  public EventListFragment_ViewBinding(EventListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.y5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerEventList = Utils.findRequiredViewAsType(source, R.id.C6, "field 'recyclerEventList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListFragment target = this.target;
    // A repeated unbind throws here. Target is cleared before the fields, so this binding cannot
    // be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerEventList = null;
  }
}
