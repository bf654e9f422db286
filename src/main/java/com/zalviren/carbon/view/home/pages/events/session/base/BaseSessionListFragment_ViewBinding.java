/*
 * Binds a BaseSessionListFragment's views from its inflated layout. The session RecyclerView is
 * required, while the title TextView may be absent. unbind nulls both fields.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class BaseSessionListFragment_ViewBinding implements Unbinder {
  private BaseSessionListFragment target;

  @UiThread
  public BaseSessionListFragment_ViewBinding(BaseSessionListFragment target, View source) {
    this.target = target;

    target.recyclerViewSessionList = Utils.findRequiredViewAsType(source, R.id.recycler_view_session_list, "field 'recyclerViewSessionList'", RecyclerView.class);
    // An optional lookup leaves textTitle null when the layout has no such id, instead of
    // throwing, so users of the field must null-check it.
    target.textTitle = Utils.findOptionalViewAsType(source, R.id.text_title_session_list, "field 'textTitle'", TextView.class);
  }

  /**
   * Subclass bindings that override unbind must call this version, or these two fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseSessionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSessionList = null;
    target.textTitle = null;
  }
}
