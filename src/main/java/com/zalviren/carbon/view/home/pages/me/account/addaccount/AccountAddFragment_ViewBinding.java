/*
 * Binds the AccountAddFragment's state container and its list view from an inflated layout, and
 * clears both on unbind. The constructor requires both IDs to exist in source. unbind nulls target
 * before clearing the fields, so calling it a second time throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AccountAddFragment_ViewBinding implements Unbinder {
  private AccountAddFragment target;

  @UiThread
  public AccountAddFragment_ViewBinding(final AccountAddFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutAccountList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_account_list, "field 'multiStateFrameLayoutAccountList'", MultiStateFrameLayout.class);
    // recycler_list is the same ID that AccountListFragment_ViewBinding uses; here it is bound to
    // recyclerList instead of recyclerAccountList.
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAccountList = null;
    target.recyclerList = null;
  }
}
