/*
 * Adds the agenda list's MultiStateFrameLayout binding on top of the session-list binding for a
 * BaseAgendaListFragment. Construction runs the parent's lookups before this one. unbind clears
 * this field before calling the parent's unbind, so teardown runs in the reverse order of setup.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment_ViewBinding;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseAgendaListFragment_ViewBinding extends BaseSessionListFragment_ViewBinding {
  private BaseAgendaListFragment target;

  @UiThread
  public BaseAgendaListFragment_ViewBinding(BaseAgendaListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.multiStateFrameLayoutAgendaList = Utils.findRequiredViewAsType(source, R.id.g5, "field 'multiStateFrameLayoutAgendaList'", MultiStateFrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseAgendaListFragment target = this.target;
    // A repeated unbind throws here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAgendaList = null;

    super.unbind();
  }
}
