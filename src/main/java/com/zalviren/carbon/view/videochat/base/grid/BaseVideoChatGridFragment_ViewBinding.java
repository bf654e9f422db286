/*
 * ButterKnife binding for the grid fragment base class. It fills the nest state layout, the tiles
 * RecyclerView and the page indicator from the fragment's view, and unbind sets them back to null.
 * Each lookup throws when its id is missing or has the wrong type.
 */
package com.zalviren.carbon.view.videochat.base.grid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.FrameCirclePageIndicator;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseVideoChatGridFragment_ViewBinding implements Unbinder {
  private BaseVideoChatGridFragment target;

  @UiThread
  public BaseVideoChatGridFragment_ViewBinding(BaseVideoChatGridFragment target, View source) {
    this.target = target;

    target.msflVideoNest = Utils.findRequiredViewAsType(source, R.id.W4, "field 'msflVideoNest'", MultiStateFrameLayout.class);
    target.tilesRecyclerView = Utils.findRequiredViewAsType(source, R.id.R6, "field 'tilesRecyclerView'", RecyclerView.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.V, "field 'circlePageIndicator'", FrameCirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVideoChatGridFragment target = this.target;
    // Calling unbind again throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflVideoNest = null;
    target.tilesRecyclerView = null;
    target.circlePageIndicator = null;
  }
}
