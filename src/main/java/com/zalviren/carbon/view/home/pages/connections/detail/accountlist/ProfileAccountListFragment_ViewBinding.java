/*
 * Looks up the account list's frame layout, recycler view and title text in a root view and writes
 * them into the fragment's fields. unbind clears those fields again. An instance keeps its target
 * until unbind, and unbind works only once.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class ProfileAccountListFragment_ViewBinding implements Unbinder {
  private ProfileAccountListFragment target;

  @UiThread
  public ProfileAccountListFragment_ViewBinding(ProfileAccountListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent from the root or the view has another
    // type, so the layout must contain all three ids with these view types.
    target.multiStateFrameLayoutAccountList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_account_list, "field 'multiStateFrameLayoutAccountList'", MultiStateFrameLayout.class);
    target.recyclerAccountList = Utils.findRequiredViewAsType(source, R.id.recycler_account_list, "field 'recyclerAccountList'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileAccountListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any second unbind stop at the null check above.
    this.target = null;

    target.multiStateFrameLayoutAccountList = null;
    target.recyclerAccountList = null;
    target.textTitle = null;
  }
}
