/*
 * Attaches the five shared views of BaseLobbyItemListFragment (outer frame, state layout, list,
 * title and show-more text) to views found by id under a root view, and detaches them in unbind.
 * Subclass bindings can build on it because the class is open.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseLobbyItemListFragment_ViewBinding implements Unbinder {
  private BaseLobbyItemListFragment target;

  @UiThread
  public BaseLobbyItemListFragment_ViewBinding(BaseLobbyItemListFragment target, View source) {
    this.target = target;

    // Any id missing from the layout, or a view of the wrong type, makes the lookup throw and name
    // the field, so every layout used with this base class must have all five views.
    target.frameItemList = Utils.findRequiredViewAsType(source, R.id.u1, "field 'frameItemList'", FrameLayout.class);
    target.msflItemList = Utils.findRequiredViewAsType(source, R.id.E5, "field 'msflItemList'", MultiStateFrameLayout.class);
    target.recyclerItemList = Utils.findRequiredViewAsType(source, R.id.H6, "field 'recyclerItemList'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textShowMore = Utils.findRequiredViewAsType(source, R.id.ia, "field 'textShowMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLobbyItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind throws instead of nulling fields
    // again.
    this.target = null;

    target.frameItemList = null;
    target.msflItemList = null;
    target.recyclerItemList = null;
    target.textTitle = null;
    target.textShowMore = null;
  }
}
