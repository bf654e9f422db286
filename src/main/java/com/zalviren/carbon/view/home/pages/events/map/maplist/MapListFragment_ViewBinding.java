/*
 * Binds the state frame layout and the RecyclerView of a MapListFragment from its inflated layout,
 * then nulls both fields in unbind. unbind may succeed only once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class MapListFragment_ViewBinding implements Unbinder {
  private MapListFragment target;

  @UiThread
  public MapListFragment_ViewBinding(MapListFragment target, View source) {
    this.target = target;

    // Either lookup throws IllegalStateException, naming the quoted field, if the layout lacks the
    // id or holds a view of another type there.
    target.msflMapList = Utils.findRequiredViewAsType(source, R.id.O4, "field 'msflMapList'", MultiStateFrameLayout.class);
    target.recyclerMapList = Utils.findRequiredViewAsType(source, R.id.K6, "field 'recyclerMapList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflMapList = null;
    target.recyclerMapList = null;
  }
}
