/*
 * Binds AccountListFragment's state container and its recycler_list view, and clears them on
 * unbind. The class is left non-final, so other bindings can extend it.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AccountListFragment_ViewBinding implements Unbinder {
  private AccountListFragment target;

  @UiThread
  public AccountListFragment_ViewBinding(final AccountListFragment target, final View source) {
    this.target = target;

    target.multiStateFrameLayoutAccountList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_account_list, "field 'multiStateFrameLayoutAccountList'", MultiStateFrameLayout.class);
    target.recyclerAccountList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerAccountList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAccountList = null;
    target.recyclerAccountList = null;
  }
}
