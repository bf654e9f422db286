/*
 * Extends the shared event-list binding with the join image of a LineEventListViewHolder.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder_ViewBinding;

public final class LineEventListViewHolder_ViewBinding extends EventListViewHolder_ViewBinding {
  private LineEventListViewHolder target;

  @UiThread
  public LineEventListViewHolder_ViewBinding(LineEventListViewHolder target, View source) {
    // The parent constructor binds the inherited fields first, so this class only has to look up
    // imageJoin.
    super(target, source);

    this.target = target;

    target.imageJoin = Utils.findRequiredViewAsType(source, R.id.e3, "field 'imageJoin'", ImageView.class);
  }

  @Override
  public void unbind() {
    LineEventListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageJoin = null;

    // Clears its own field, then lets the parent clear the inherited ones; each level keeps its
    // own target and its own repeat-unbind check.
    super.unbind();
  }
}
