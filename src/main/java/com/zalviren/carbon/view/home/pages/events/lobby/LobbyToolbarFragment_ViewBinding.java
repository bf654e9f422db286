/*
 * Looks up three views in a LobbyToolbarFragment's layout, stores them in the fragment's fields,
 * and clears them again on unbind. The constructor must run against the inflated source view
 * before the fragment reads those fields. unbind works once per binding, because it nulls target
 * on the first call.
 */
package com.zalviren.carbon.view.home.pages.events.lobby;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LobbyToolbarFragment_ViewBinding implements Unbinder {
  private LobbyToolbarFragment target;

  @UiThread
  public LobbyToolbarFragment_ViewBinding(LobbyToolbarFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another type, and the quoted
    // text names the field in that error.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.N4, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.srlBlockList = Utils.findRequiredViewAsType(source, R.id.D7, "field 'srlBlockList'", SwipeRefreshLayout.class);
    target.linearBlockList = Utils.findRequiredViewAsType(source, R.id.k4, "field 'linearBlockList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LobbyToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.srlBlockList = null;
    target.linearBlockList = null;
  }
}
