/*
 * Binds a view holder's compose_container ComposeView to composeContainer and clears it on unbind.
 * AccountUpdateViewHolder_ViewBinding extends this class and relies on its unbind to clear this
 * field.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class AccountListViewHolder_ViewBinding implements Unbinder {
  private AccountListViewHolder target;

  @UiThread
  public AccountListViewHolder_ViewBinding(final AccountListViewHolder target,
      final View source) {
    this.target = target;

    target.composeContainer = Utils.findRequiredViewAsType(source, R.id.compose_container, "field 'composeContainer'", ComposeView.class);
  }

  /**
   * Subclasses must call this method so that composeContainer is released. A second call throws
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composeContainer = null;
  }
}
