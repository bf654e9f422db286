/*
 * Binds the single map-name TextView of a MapListViewHolder item view and clears it in unbind.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class MapListViewHolder_ViewBinding implements Unbinder {
  private MapListViewHolder target;

  @UiThread
  public MapListViewHolder_ViewBinding(MapListViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming textMapName if the item layout lacks this id or the view
    // there is not a TextView.
    target.textMapName = Utils.findRequiredViewAsType(source, R.id.C9, "field 'textMapName'", TextView.class);
  }

  @Override
  public void unbind() {
    MapListViewHolder target = this.target;
    // A second unbind is rejected because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMapName = null;
  }
}
