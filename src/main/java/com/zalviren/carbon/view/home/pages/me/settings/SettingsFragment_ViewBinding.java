/*
 * Binds SettingsFragment's MultiStateFrameLayout and ComposeView from an inflated layout, and
 * nulls both on unbind. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, final View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    // compose_view must be present in source, or the lookup throws before the binding is complete.
    target.composeView = Utils.findRequiredViewAsType(source, R.id.compose_view, "field 'composeView'", ComposeView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.composeView = null;
  }
}
