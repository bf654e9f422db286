/*
 * Binds the multi-state frame layout and the RecyclerView of a FollowUsListFragment from its root
 * view, and nulls both fields on unbind. The binding keeps the fragment reference only between
 * those two calls.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class FollowUsListFragment_ViewBinding implements Unbinder {
  private FollowUsListFragment target;

  @UiThread
  public FollowUsListFragment_ViewBinding(FollowUsListFragment target, View view) {
    this.target = target;

    // Throws if either id is missing or its view has another type, so binding fails immediately
    // rather than leaving a field null.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(view, R.id.B5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.E6, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowUsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw at the check above.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
  }
}
