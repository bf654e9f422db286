/*
 * Binds the single ComposeView of a FollowUsViewHolder item view into its composeContainer field,
 * and clears that field on unbind. After that, the binding refuses a second unbind.
 */
package com.zalviren.carbon.view.home.pages.events.followus.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class FollowUsViewHolder_ViewBinding implements Unbinder {
  private FollowUsViewHolder target;

  @UiThread
  public FollowUsViewHolder_ViewBinding(FollowUsViewHolder target, View view) {
    this.target = target;

    // Fails with an exception if the item layout has no view with this id or the view is not a
    // ComposeView.
    target.composeContainer = Utils.findRequiredViewAsType(view, R.id.b0, "field 'composeContainer'", ComposeView.class);
  }

  @Override
  public void unbind() {
    FollowUsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composeContainer = null;
  }
}
