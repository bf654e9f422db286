/*
 * Looks up the wall list fragment's four views in an inflated root view, stores them in its
 * fields, and clears them again on unbind. The constructor needs the inflated root. Unbind
 * succeeds only once, and afterwards the fragment holds no view references.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class WallListFragment_ViewBinding implements Unbinder {
  private WallListFragment target;

  @UiThread
  public WallListFragment_ViewBinding(WallListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type. A layout missing any of these four ids therefore cannot be bound.
    target.multiStateFrameLayoutWallList = Utils.findRequiredViewAsType(source, R.id.c6, "field 'multiStateFrameLayoutWallList'", MultiStateFrameLayout.class);
    target.srlPostList = Utils.findRequiredViewAsType(source, R.id.I7, "field 'srlPostList'", SwipeRefreshLayout.class);
    target.recyclerViewWallList = Utils.findRequiredViewAsType(source, R.id.W6, "field 'recyclerViewWallList'", RecyclerView.class);
    target.textLoadNewItems = Utils.findRequiredViewAsType(source, R.id.A9, "field 'textLoadNewItems'", TextView.class);
  }

  @Override
  public void unbind() {
    WallListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind reaches the null check above and
    // throws instead of passing silently.
    this.target = null;

    target.multiStateFrameLayoutWallList = null;
    target.srlPostList = null;
    target.recyclerViewWallList = null;
    target.textLoadNewItems = null;
  }
}
