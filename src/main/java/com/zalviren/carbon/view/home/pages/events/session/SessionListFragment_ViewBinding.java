/*
 * Binds the detail-list state frame of a SessionListFragment on top of the views bound by
 * BaseSessionListFragment_ViewBinding.
 */
package com.zalviren.carbon.view.home.pages.events.session;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment_ViewBinding;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class SessionListFragment_ViewBinding extends BaseSessionListFragment_ViewBinding {
  private SessionListFragment target;

  @UiThread
  public SessionListFragment_ViewBinding(SessionListFragment target, View source) {
    // The base binding runs first, so the inherited fields are already set by the time this lookup
    // happens.
    super(target, source);

    this.target = target;

    target.multiStateFrameLayoutDetailList = Utils.findRequiredViewAsType(source, R.id.u5, "field 'multiStateFrameLayoutDetailList'", MultiStateFrameLayout.class);
  }

  @Override
  public void unbind() {
    SessionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutDetailList = null;

    // Parent fields are cleared last; a second unbind throws above before it reaches them.
    super.unbind();
  }
}
