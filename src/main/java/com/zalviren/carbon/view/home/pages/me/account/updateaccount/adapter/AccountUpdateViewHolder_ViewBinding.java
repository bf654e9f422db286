/*
 * Binds the edit and delete ComposeViews of an AccountUpdateViewHolder on top of the base
 * composeContainer binding, and unbinds both layers in order.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder_ViewBinding;

public final class AccountUpdateViewHolder_ViewBinding extends AccountListViewHolder_ViewBinding {
  /**
   * The subclass keeps its own target of the narrower type, because the parent's field is private
   * and typed as AccountListViewHolder.
   */
  private AccountUpdateViewHolder target;

  @UiThread
  public AccountUpdateViewHolder_ViewBinding(final AccountUpdateViewHolder target,
      final View source) {
    // The parent constructor runs first and binds composeContainer, so source must also contain
    // compose_container.
    super(target, source);

    this.target = target;

    target.composeEditContainer = Utils.findRequiredViewAsType(source, R.id.compose_edit_container, "field 'composeEditContainer'", ComposeView.class);
    target.composeDeleteContainer = Utils.findRequiredViewAsType(source, R.id.compose_delete_container, "field 'composeDeleteContainer'", ComposeView.class);
  }

  @Override
  public void unbind() {
    AccountUpdateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composeEditContainer = null;
    target.composeDeleteContainer = null;

    // Called after this class's own fields are cleared. The parent checks its own separate target
    // reference, so each layer detects a repeated unbind on its own.
    super.unbind();
  }
}
